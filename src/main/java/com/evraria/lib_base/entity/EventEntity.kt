package com.evraria.lib_base.entity

/** An EventBus message: what happened (code) and its value. */
data class EventEntity(val code: Int, val data: Any?)
