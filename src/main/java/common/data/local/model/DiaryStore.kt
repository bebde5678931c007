/*
 * Every read parses the whole list and every save rewrites it, so each call works on a fresh copy
 * of the stored entries.
 */
package common.data.local.model

import app.util.storage.local.Storage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 全部日记以 Gson JSON 存在共享的偏好文件里（键 "diary"）。
 */
object DiaryStore {
    fun entries(): ArrayList<DiaryEntry> =
        Gson().fromJson(Storage.get("diary"), object : TypeToken<ArrayList<DiaryEntry>>() {}.type) ?: arrayListOf()

    /**
     * 已存的条目按 id 替换；新条目取最大 id + 1 后追加。
     */
    fun save(entry: DiaryEntry) {
        val list = entries()
        val index = list.indexOfFirst { it.id == entry.id }
        // Stored ids 1, 2 and 5 give a new entry 6, and an empty list gives 1; the caller's entry
        // object gets that id too.
        if (index < 0) list.add(entry.apply { id = (list.maxOfOrNull { it.id } ?: 0L) + 1 }) else list[index] = entry
        write(list)
    }

    fun write(list: List<DiaryEntry>) = Storage.put("diary", Gson().toJson(list))
}
