package com.evraria.turntable.model

import com.evraria.lib_base.model.BaseViewModel
import com.evraria.turntable.entity.FjTurntableEntity
import com.evraria.turntable.room.FjTurntableDao
import kotlin.concurrent.thread

class FjTurntableViewModel(private val dao: FjTurntableDao) : BaseViewModel() {

    /** EventBus code: the chosen turntable changed; the event's data is its id. */
    val EVENT_CHANGE_DATA = 1

    fun queryTurntable() = dao.queryAll()

    fun queryTurntable(id: Int) = dao.query(id)

    // Room refuses writes on the main thread.
    fun insertTurntable(entity: FjTurntableEntity) = thread { dao.insert(entity) }

    fun updateTurntable(entity: FjTurntableEntity) = thread { dao.update(entity) }

    fun deleteTurntable(entity: FjTurntableEntity) = thread { dao.delete(entity) }
}
