package com.evraria.turntable.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A turntable: its title and its options (each option's text is the pair's first). */
@Entity
data class FjTurntableEntity(var title: String, var contentList: MutableList<Pair<String, String>>) {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
