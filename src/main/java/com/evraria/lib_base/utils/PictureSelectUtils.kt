/*
 * Opens PictureSelector from a fragment for one image or one audio file and delivers the pick to
 * the caller's listener. Images get Glide-backed thumbnails through GlideEngine and a square crop
 * from CenterSquareCropEngine, which crops in-process instead of starting a crop screen. Audio
 * picks use neither engine.
 */
package com.evraria.lib_base.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.engine.CropFileEngine
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

object PictureSelectUtils {

    /** One picture, cropped to its centre square: the result's cutPath is the cropped file. */
    fun selectPicture(fragment: Fragment, listener: OnResultCallbackListener<LocalMedia>) {
        PictureSelector.create(fragment).openGallery(SelectMimeType.ofImage())
            .setSelectionMode(SelectModeConfig.SINGLE)
            .setImageEngine(GlideEngine)
            .setCropEngine(CenterSquareCropEngine)
            .forResult(listener)
    }

    /** One audio file: the result's realPath is its path. */
    fun selectAudio(fragment: Fragment, listener: OnResultCallbackListener<LocalMedia>) {
        // No crop engine is set here, so the pick keeps its own file.
        PictureSelector.create(fragment).openGallery(SelectMimeType.ofAudio())
            .setSelectionMode(SelectModeConfig.SINGLE)
            .forResult(listener)
    }

    private object GlideEngine : ImageEngine {
        override fun loadImage(context: Context, url: String, imageView: ImageView) = ImageGlideUtils.glideLoad(context, url, imageView)

        /**
         * PictureSelector passes size limits here, and override makes Glide decode to those limits
         * instead of to the view's size.
         */
        override fun loadImage(context: Context, imageView: ImageView, url: String, maxWidth: Int, maxHeight: Int) {
            Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView)
        }

        /**
         * Album covers and grid cells go through the plain loader, at the view's own size.
         */
        override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) = loadImage(context, url, imageView)

        override fun loadGridImage(context: Context, url: String, imageView: ImageView) = loadImage(context, url, imageView)

        /**
         * Pausing and resuming act on the Glide requests tied to that context.
         */
        override fun pauseRequests(context: Context) = Glide.with(context).pauseRequests()

        override fun resumeRequests(context: Context) = Glide.with(context).resumeRequests()
    }

    /** Writes the centre square of the source picture to the destination and hands it back as a crop result. */
    private object CenterSquareCropEngine : CropFileEngine {
        override fun onStartCrop(fragment: Fragment, srcUri: Uri, destinationUri: Uri, dataSource: ArrayList<String>, requestCode: Int) {
            val resolver = fragment.requireContext().contentResolver
            // The whole picture is decoded into memory before the square is cut.
            val picture = resolver.openInputStream(srcUri).use { BitmapFactory.decodeStream(it) }
            val side = minOf(picture.width, picture.height)
            // Centre offsets: for a 400 by 300 picture, side is 300, x is 50 and y is 0. An odd
            // remainder rounds down.
            val square = Bitmap.createBitmap(picture, (picture.width - side) / 2, (picture.height - side) / 2, side, side)
            // The square is written as JPEG at quality 90, and use closes the stream even if
            // compress throws.
            resolver.openOutputStream(destinationUri).use { square.compress(Bitmap.CompressFormat.JPEG, 90, it!!) }
            // The fragment's onActivityResult receives the request code that PictureSelector
            // passed in, with the destination under EXTRA_OUTPUT.
            fragment.onActivityResult(requestCode, Activity.RESULT_OK, Intent().putExtra(MediaStore.EXTRA_OUTPUT, destinationUri))
        }
    }
}
