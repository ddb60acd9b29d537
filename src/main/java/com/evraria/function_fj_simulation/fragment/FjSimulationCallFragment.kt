/*
 * Collects the settings for a simulated incoming call and opens FjSimulationCallIncomingActivity
 * with them. The settings are a caller name or number, a location, a ringtone path, a message-tone
 * path, and optional avatar and background images. Picked images go into two fields and are shown
 * with Glide. Picked audio paths are kept only as the text of their fields. Each picker is opened
 * from a requestPermission block for the matching storage group. Starting needs the disclaimer
 * agreement, which is the selected state of ivSelect, and non-empty contact and location fields.
 */
package com.evraria.function_fj_simulation.fragment

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.evraria.function_fj_simulation.R
import com.evraria.function_fj_simulation.activity.FjSimulationCallIncomingActivity
import com.evraria.function_fj_simulation.databinding.FragmentFjSimulatedCallBinding
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelFragment
import com.evraria.lib_base.utils.ImageGlideUtils
import com.evraria.lib_base.utils.PictureSelectUtils
import com.evraria.module_permission.PermissionGroup
import com.evraria.module_permission.requestPermission
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.pangolin.lib_gromore_ad.config.CSJAdMangeHolder

/**
 * 模拟来电页面
 * */
class FjSimulationCallFragment : BaseViewModelFragment<FragmentFjSimulatedCallBinding, BaseViewModel>() {

    /**
     * Cropped avatar path. It stays empty until an avatar is picked and is still sent as the first
     * extras element when empty.
     */
    private var sHeadPath = ""
    /**
     * Cropped background path. It is sent as the last extras element and stays empty if no
     * background is chosen.
     */
    private var sBgPath = ""

    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun createViewBinding(): FragmentFjSimulatedCallBinding {
        return FragmentFjSimulatedCallBinding.inflate(layoutInflater)
    }

    override fun initView(view: View) {

        initDisclaimer()

        binding.tvStart.setOnClickListener {
            startCallIncoming()
        }

        //点击头像上传
        binding.include.ivHead.setOnClickListener {
            requestPermission(PermissionGroup.STORAGE_IMAGE){
                PictureSelectUtils.selectPicture(this@FjSimulationCallFragment, object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>) {
                        // Only the first selected item is used; the path is kept for the list
                        // built in startCallIncoming.
                        sHeadPath = result[0].cutPath
                        ImageGlideUtils.glideLoad(requireContext(), sHeadPath, binding.include.ivHead)
                    }

                    override fun onCancel() {}
                })
            }
        }

        //点击选择来电铃声
        binding.include.etTelephone.setOnClickListener {
            requestPermission(PermissionGroup.STORAGE_AUDIO){
                PictureSelectUtils.selectAudio(this, object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>) {
                        // The chosen audio path is kept only as this field's text, and
                        // startCallIncoming reads it back from there.
                        binding.include.etTelephone.setText(result[0].realPath)
                    }

                    override fun onCancel() {}
                })
            }
        }
        //点击选择消息铃声
        binding.include.etTinkle.setOnClickListener {
            requestPermission(PermissionGroup.STORAGE_AUDIO){
                PictureSelectUtils.selectAudio(this, object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>) {
                        // Like the ringtone field, the message-tone path lives only in this
                        // field's text and becomes the fifth extras element.
                        binding.include.etTinkle.setText(result[0].realPath)
                    }

                    override fun onCancel() {}
                })
            }
        }
        //点击选择背景图片
        binding.include.llBg.setOnClickListener {
            requestPermission(PermissionGroup.STORAGE_IMAGE){
                PictureSelectUtils.selectPicture(this, object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>) {
                        // The cropped path is stored and also loaded into ivBg, so the preview
                        // matches what is passed on.
                        sBgPath = result[0].cutPath
                        ImageGlideUtils.glideLoad(
                            requireContext(),
                            result[0].cutPath,
                            binding.include.ivBg
                        )
                    }

                    override fun onCancel() {}
                })
            }
        }
    }

    /**
     * 免责声明
     * */
    private fun initDisclaimer() {
        val str = "我已阅读并同意《免责声明》"
        val spannableString = SpannableString(str)
        // "我已阅读并同意" is 7 characters, so iSign is 7, and the 6-character "《免责声明》" gives the span
        // the range 7 to 13, covering the whole bracketed title.
        val iSign = str.indexOf("《免责声明》")
        spannableString.setSpan(object : ClickableSpan() {
            // Draws the clickable part in the accent colour with no underline, overriding
            // ClickableSpan's default link styling.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#EB6147")
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                disclaimerDialog()
            }
        }, iSign, iSign + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan, and the
        // dialog would never open.
        binding.tvSimulation.movementMethod = LinkMovementMethod.getInstance()
        binding.tvSimulation.text = spannableString

        binding.ivSelect.setOnClickListener {
            // The selected state is the agreement flag that startCallIncoming checks before
            // continuing.
            binding.ivSelect.isSelected = !binding.ivSelect.isSelected
        }
    }

    /**
     * 免责声明
     * */
    private fun disclaimerDialog() {
        // Only tvSure sets the agreement flag. Closing the dialog any other way leaves the flag as
        // it was.
        CustomDialog.show(object :
            OnBindView<CustomDialog>(R.layout.dialog_fj_simulation_disclaimer) {
            override fun onBind(dialog: CustomDialog, v: View) {
                val tvSure = v.findViewById<TextView>(R.id.tvSure)
                tvSure.setOnClickListener {
                    binding.ivSelect.isSelected = true
                    dialog.dismiss()
                }
            }
        }).setMaskColor(
            Color.parseColor("#4D000000")) //半透明遮罩
    }

    /**
     * 开始模拟来电
     */
    private fun startCallIncoming() {
        // The ad is requested before any check, so it is requested even when the start is then
        // rejected.
        CSJAdMangeHolder.getInstance().loadInterstitialFullAd(requireActivity(), true)
        if (!binding.ivSelect.isSelected) {
            toastShort("请阅读免责声明")
            return
        }
        val contacts = binding.include.etContacts.text.toString()
        val address = binding.include.etAddress.text.toString()
        val telephone = binding.include.etTelephone.text.toString()
        val tinkle = binding.include.etTinkle.text.toString()
        // Checks run in order, so only the first missing field is reported. The ringtone,
        // message-tone and image values are not checked and may be empty.
        when {
            contacts.isEmpty() -> {
                toastShort("请输入联系人名称或号码")
                return
            }
            address.isEmpty() -> {
                toastShort("请输入归属地")
                return
            }
        }
        // The activity receives the values by position in this fixed order: avatar, contact,
        // location, ringtone, message tone, background. Reordering the list changes which value
        // lands where.
        val extras = mutableListOf(sHeadPath, contacts, address, telephone, tinkle, sBgPath)
        FjSimulationCallIncomingActivity.start(requireContext(), extras)
    }

}
