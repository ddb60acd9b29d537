/*
 * Room database holding the FjTurntableEntity table, built once on first access to dataBase.
 */
package com.evraria.turntable.room

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverter
import androidx.room.TypeConverters
import com.blankj.utilcode.util.Utils
import com.evraria.turntable.entity.FjTurntableEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

@Database(entities = [FjTurntableEntity::class], version = 1, exportSchema = false)
@TypeConverters(FjTurntableDataBase.OptionsConverter::class)
abstract class FjTurntableDataBase : RoomDatabase() {

    abstract fun dao(): FjTurntableDao

    /** Stores a turntable's options as JSON. */
    class OptionsConverter {
        @TypeConverter
        fun toJson(options: MutableList<Pair<String, String>>): String = Gson().toJson(options)

        @TypeConverter
        fun fromJson(json: String): MutableList<Pair<String, String>> =
            Gson().fromJson(json, object : TypeToken<MutableList<Pair<String, String>>>() {}.type)
    }

    companion object {
        private var instance: FjTurntableDataBase? = null

        /** The one database, on the application's context. */
        val dataBase: FjTurntableDataBase
            /**
             * The synchronized getter makes concurrent first calls build only one database. The
             * application context keeps the database from holding an activity.
             */
            @Synchronized get() = instance ?: Room.databaseBuilder(Utils.getApp(), FjTurntableDataBase::class.java, "fj_turntable.db")
                .build().also { instance = it }
    }
}
