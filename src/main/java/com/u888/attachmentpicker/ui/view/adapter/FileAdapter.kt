/*
 * Shows file rows in a RecyclerView, switching between two source lists: allItems in default mode
 * and downloadItems in download mode. displayedItems is the only list the RecyclerView reads.
 * addData and addItem fill allItems, and addDataDownload fills downloadItems. handleSpecialItem
 * swaps modes by name through changeData, and filter rebuilds the shown rows from whichever source
 * defaultMode selects. A null entry in displayedItems stands for a loading row, which setLoading
 * appends and removes at the end.
 */
package com.u888.attachmentpicker.ui.view.adapter

import android.annotation.SuppressLint
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.attachmentpicker.callbacks.ClickDispatcher
import app.binding.PickerClickListener
import com.u888.attachmentpicker.R
import com.u888.attachmentpicker.ui.extension.removeVietnameseAccents
import com.u888.attachmentpicker.ui.model.ItemFileModel
import com.u888.attachmentpicker.ui.view.adapter.viewholder.FileViewHolder
import java.io.File
import java.util.Locale

class FileAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Called by handleSpecialItem for the row named "Default Item 0"; the Boolean it returns is
     * not used there.
     */
    var onSelect: ((item: ItemFileModel) -> Boolean)? = null
    var onSelectDetails: ((item: ItemFileModel, isNext: Boolean) -> Unit)? = null

    /**
     * Nullable because a null entry is drawn as the loading row; every other entry is a file row.
     */
    private val displayedItems = ArrayList<ItemFileModel?>() // Danh sách hiển thị
    private val allItems = ArrayList<ItemFileModel>() // Tất cả dữ liệu
    private val downloadItems = ArrayList<ItemFileModel>() // Dữ liệu cho DownloadItemFile
    var picks = arrayListOf<ItemFileModel>()
    /**
     * True means allItems is the source for filter and updateItem; false means downloadItems.
     */
    private var defaultMode = true

    companion object {
        const val VIEW_TYPE_ITEM = 0
        const val VIEW_TYPE_LOADING = 1
    }

    /**
     * Returns true when the name matches one of the four reserved names, and false for an ordinary
     * file. "Default Item 2" returns true but changes nothing.
     */
    fun handleSpecialItem(item: ItemFileModel): Boolean {
        return when (item.name) {
            "ITEM_BACK_DOWNLOAD" -> {
                defaultMode = true
                // changeData replaces every shown row, so any search result or loading row is
                // dropped.
                changeData(allItems)
                true
            }

            "Default Item 1" -> {
                defaultMode = false
                changeData(downloadItems)
                true
            }

            "Default Item 0" -> {
                onSelect?.invoke(item)
                true
            }

            "Default Item 2" -> true
            else -> false
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun filter(query: String) {
        // The query and each item's name and extension go through the same lowercasing and accent
        // removal, so they are compared in one form.
        val formattedQuery =
            removeVietnameseAccents(query.lowercase(Locale.getDefault())) // Loại bỏ dấu tiếng Việt và chuyển thành chữ thường
        val itemsToFilter = if (defaultMode) allItems else downloadItems

        // Only a truly empty query shows the whole source list; a query of spaces still goes
        // through the filter.
        val filteredItems = if (query.isEmpty()) {
            itemsToFilter
        } else {
            itemsToFilter.filter {
                // Loại bỏ dấu tiếng Việt cho cả item và query để so sánh
                val formattedItemName = removeVietnameseAccents(it.name.lowercase(Locale.getDefault()))
                val formattedItemExtension = removeVietnameseAccents(it.extension.lowercase(Locale.getDefault()))

                // A substring of either field is enough: the query "pdf" keeps a row whose
                // extension is "pdf" even if its name lacks it.
                formattedItemName.contains(formattedQuery) ||
                        formattedItemExtension.contains(formattedQuery)
            }
        }
        // When nothing matches, the shown rows stay as they were and no change is reported.
        if (filteredItems.isEmpty()) {
            return
        }
        // Rebuilding from the source list also drops a trailing loading row.
        displayedItems.clear()
        displayedItems.addAll(filteredItems)
        Log.d("selections", "filter: ${displayedItems.size}")
        notifyDataSetChanged()
    }

    /**
     * Only the flag changes; the shown rows stay as they are until the next filter or changeData.
     */
    fun setDefault(isDefault: Boolean) {
        defaultMode = isDefault
    }

    fun isDefault(): Boolean = defaultMode

    /**
     * Switches to default mode and appends to allItems. With 20 rows shown and 10 added, the new
     * rows are reported at positions 20 to 29.
     */
    fun addData(data: List<ItemFileModel>, isNext: Boolean = false) {
        val currentSize = displayedItems.size
        defaultMode = true
        allItems.addAll(data)
        if (currentSize > 0) {
            displayedItems.addAll(data)
            Log.d("isNext", "$isNext")
            notifyItemRangeInserted(currentSize, data.size)
        } else {
            displayedItems.clear()
            displayedItems.addAll(0, data)
            notifyItemRangeInserted(0, data.size)
        }
    }

    /**
     * The back row goes ahead of the given data in downloadItems, so it comes first when download
     * mode is shown. The Download row counts the given data.
     */
    fun addDataDownload(data: List<ItemFileModel>) {
        downloadItems.add(
            ItemFileModel(
                0,
                "ITEM_BACK_DOWNLOAD",
                "",
                "",
                File("")
            )
        )
        downloadItems.addAll(data)
        // The count is written on the entry held in allItems, found by name; that entry's shown
        // position is then looked up by equality to refresh its row.
        allItems.find { it.name == "Default Item 1" }?.let {
            it.countItem = data.size
            notifyItemChanged(displayedItems.indexOf(it))
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The null marker picks the loading layout; every other entry uses the file layout.
        return if (displayedItems[position] == null) VIEW_TYPE_LOADING else VIEW_TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == VIEW_TYPE_LOADING) {
            LoadingViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_load_more, parent, false),
            )
        } else {
            FileViewHolder.create(parent)
        }

    override fun getItemCount(): Int {
        return displayedItems.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FileViewHolder) {
            // A null at a file position is skipped rather than bound.
            val item = displayedItems[position] ?: return
            Log.d("onBindViewHolder", "onBindViewHolder: ${item.id}" + "position:$position")
            holder.bind(item)
            // Listeners are set on every bind because holders are reused for other items; each
            // listener object is given this adapter and the current item.
            holder.viewBinding.itemFileBrowserImgIcon.setOnClickListener(
                PickerClickListener(this, item, holder, 1)
            )
            holder.viewBinding.layoutDetail.setOnClickListener(
                ClickDispatcher(this, item, 6)
            )
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    fun changeData(data: List<ItemFileModel>) {
        displayedItems.clear()
        displayedItems.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Removes only the first equal entry from the shown rows; allItems and downloadItems keep it,
     * so a later filter or changeData shows it again.
     */
    fun removeItem(item: ItemFileModel) {
        // Tìm vị trí của item trong displayedItems
        val position = displayedItems.indexOf(item)
        if (position != -1) {
            displayedItems.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * The old count is read before clearing so the removal can be reported for the whole range; a
     * count of zero reports nothing.
     */
    fun deleteAll() {
        val totalCount = displayedItems.size
        displayedItems.clear()
        notifyItemRangeRemoved(0, totalCount)
    }

    /**
     * Appends to allItems even in download mode, and adds the row at the end of the shown list.
     */
    fun addItem(item: ItemFileModel) {
        allItems.add(item)
        displayedItems.add(item)
        val newPosition = displayedItems.size - 1
        notifyItemInserted(newPosition)
    }


    /**
     * True only when the last shown entry is the null marker.
     */
    fun isLoading(): Boolean = displayedItems.isNotEmpty() && displayedItems.last() == null

    /**
     * Each true call appends one more null. A false call removes at most one null, and only when
     * it is the last entry.
     */
    fun setLoading(loading: Boolean) {
        if (loading) {
            displayedItems.add(null)
            notifyItemInserted(displayedItems.size - 1)
        } else {
            val lastIndex = displayedItems.size - 1
            if (lastIndex >= 0 && displayedItems[lastIndex] == null) {
                displayedItems.removeAt(lastIndex)
                notifyItemRemoved(lastIndex)
            }
        }
    }

    class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * The bounds check uses displayedItems. The shown entry is also replaced where it sits in the
     * list the current mode shows (allItems or downloadItems), if it is there.
     */
    fun updateItem(position: Int, newItem: ItemFileModel) {
        if (position >= 0 && position < displayedItems.size) {
            // The source index is looked up before the shown entry is overwritten, because the
            // lookup uses the old entry's equality. If X sits at position 3 and at index 5 of
            // allItems, both places get newItem.
            val sourceItems = if (defaultMode) allItems else downloadItems
            val sourceIndex = sourceItems.indexOf(displayedItems[position])
            displayedItems[position] = newItem
            if (sourceIndex != -1) sourceItems[sourceIndex] = newItem

            notifyItemChanged(position)
        }
    }
}
