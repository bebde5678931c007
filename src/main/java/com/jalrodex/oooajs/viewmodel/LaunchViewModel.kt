package com.jalrodex.oooajs.viewmodel

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Base for ViewModels that launch coroutines; being a LifecycleObserver lets it be registered with
 * a lifecycle owner.
 */
open class LaunchViewModel : ViewModel(), LifecycleObserver {

    // Runs the block in viewModelScope, so it is cancelled when the ViewModel is cleared
    fun launchUI(block: suspend CoroutineScope.() -> Unit): Job {
        return viewModelScope.launch {
            // Runs on Dispatchers.Main unless the block switches context, so UI updates here are
            // allowed.
            block()
        }
    }
}
