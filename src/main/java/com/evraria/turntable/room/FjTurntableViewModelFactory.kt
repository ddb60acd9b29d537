/*
 * Builds FjTurntableViewModel around the given DAO. modelClass is ignored, so every request yields
 * that model.
 */
package com.evraria.turntable.room

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evraria.turntable.model.FjTurntableViewModel

class FjTurntableViewModelFactory(private val dao: FjTurntableDao) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>) = FjTurntableViewModel(dao) as T
}
