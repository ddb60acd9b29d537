/*
 * Room DAO for the FjTurntableEntity table. The reads return LiveData that updates when the table
 * changes, and query gives null when no row has the id. The writes block, so they need a thread
 * other than the main one.
 */
package com.evraria.turntable.room

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.evraria.turntable.entity.FjTurntableEntity

@Dao
interface FjTurntableDao {
    @Query("SELECT * FROM FjTurntableEntity")
    fun queryAll(): LiveData<List<FjTurntableEntity>>

    @Query("SELECT * FROM FjTurntableEntity WHERE id = :id")
    fun query(id: Int): LiveData<FjTurntableEntity?>

    @Insert
    fun insert(entity: FjTurntableEntity)

    @Update
    fun update(entity: FjTurntableEntity)

    @Delete
    fun delete(entity: FjTurntableEntity)
}
