/*
 * Keeps a list of Draft records as a single Gson JSON string under the "dustbin" key in Storage.
 * Every change reads the whole list, edits it in memory and writes all of it back. An empty list
 * is saved as an empty string, which readDrafts returns as a new empty list.
 */
package app.ui.feedback.dialog

import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import app.util.storage.local.Storage

object DraftStore {
    /**
     * 读取记录列表
     */
    @JvmStatic
    fun readDrafts(): ArrayList<Draft> {
        val json = Storage.get("dustbin")
        if (TextUtils.isEmpty(json))
            return arrayListOf()
        val type = object : TypeToken<List<Draft>>() {}.type
        // For a List type token Gson builds an ArrayList, so the declared ArrayList result holds.
        return Gson().fromJson<ArrayList<Draft>>(json, type)
    }

    /**
     * 清空记录列表
     */
    fun clearDrafts() {
        val drafts = readDrafts()
        val iterator = drafts.iterator()
        while (iterator.hasNext()) {
            val origin = iterator.next()
            iterator.remove()
        }
        // All elements were removed, so this stores the empty string.
        saveDrafts(drafts)
    }

    /**
     * 保存记录列表，列表为空时写入空字符串
     */
    fun saveDrafts(drafts: List<Draft>) {
        if (drafts.isEmpty()){
            Storage.put("dustbin", "")
            return
        }
        Storage.put("dustbin", Gson().toJson(drafts))
    }

    /**
     * 添加记录到列表头部，并移除相同 id 的旧记录
     */
    fun addDraft(item: Draft) {
        val drafts = readDrafts()
        val iterator = drafts.iterator()
        while (iterator.hasNext()) {
            val origin = iterator.next()
            if (origin.id == item.id) {
                iterator.remove()
            }
        }
        // Example: stored ids [3, 5] plus a new id 5 give [5, 3].
        drafts.add(0, item)
        saveDrafts(drafts)
    }
}
