/*
 * Every change reloads the whole list, edits it in memory and writes it all back. Entries are
 * matched only by id, and when parsing yields null a new empty list is used.
 */
package lib.cookbook.core.data

import app.util.storage.local.Storage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** 记录的唯一存储：JSON 存在共用偏好文件的 "cookbook" 键下 */
object CookbookRepository {
    fun getItems(): MutableList<CookbookEntry> =
        Gson().fromJson<MutableList<CookbookEntry>>(Storage.get("cookbook"), object : TypeToken<MutableList<CookbookEntry>>() {}.type)
            ?: mutableListOf()

    /** 同 id 的条目被替换，新条目加在末尾 */
    fun update(item: CookbookEntry) {
        val items = getItems()
        val index = items.indexOfFirst { it.id == item.id }
        if (index < 0) items.add(item) else items[index] = item
        save(items)
    }

    /**
     * Deleting an id that is not stored rewrites the same list.
     */
    fun delete(item: CookbookEntry) = save(getItems().filter { it.id != item.id })

    private fun save(items: List<CookbookEntry>) = Storage.put("cookbook", Gson().toJson(items))
}
