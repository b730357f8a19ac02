/*
 * Keeps the photo wall's state in photos, filled from key 0 with no gaps by setImages, which also
 * redraws every cell. Clicks read that state. An empty cell picks one image, uploads it and
 * appends the returned name. A filled cell opens a PopMenuView that reorders or removes the photo.
 * Every change rebuilds the whole list through current() and setImages, then calls onChanged; a
 * failed upload calls onReload instead.
 */
package com.pelvonor.chat.customview.dragsquareimage

import android.app.Activity
import android.util.SparseArray
import com.pelvonor.chat.AppHelper
import com.pelvonor.chat.R
import com.pelvonor.chat.customview.PopMenuView
import com.pelvonor.chat.model.Photo
import com.pelvonor.chat.refactor.pub.PopLoading
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.UploadFileUtil
import com.pelvonor.chatlibrary.widget.imagepicker.AndroidImagePicker

/**
 * Runs the photo wall: photos fill the cells in order (photos: cell -> photo). An empty cell adds
 * a photo from the picker (uploaded first); a photo's menu moves it to the front or removes it.
 * Every change calls onChanged; a failed upload calls onReload.
 */
class DraggablePresenterImpl(
    private val activity: Activity,
    private val view: DraggableSquareView,
    private val onReload: () -> Unit,
    private val onChanged: () -> Unit,
) {
    /**
     * setImages fills keys 0 to n-1 with no gaps, and both current() and the cell lookup in click
     * depend on that.
     */
    val photos = SparseArray<Photo?>()

    init {
        // Each slot's index is fixed here, so a click always maps to the photo at that cell
        // position.
        view.slots.forEachIndexed { index, slot -> slot.setOnClickListener { click(index) } }
    }

    fun setImages(images: ArrayList<Photo>?) {
        photos.clear()
        // At most SLOTS photos are kept; a list of 8 keeps the first 6, and a null list empties
        // the wall.
        images.orEmpty().take(DraggableSquareView.SLOTS).forEachIndexed { index, photo -> photos.put(index, photo) }
        view.slots.forEachIndexed { index, slot ->
            val photo = photos[index]
            // A cell with no photo shows the add icon and, through click, opens the picker.
            if (photo == null) slot.setImageResource(R.drawable.icon_add_photo)
            else ImageLoader.displayImage(activity, photo.filename, slot)
        }
    }

    /**
     * Because the keys are 0 to size()-1, reading them in order returns the photos in cell order;
     * mapNotNull drops null values.
     */
    private fun current() = (0 until photos.size()).mapNotNull { photos[it] }

    private fun click(index: Int) {
        val photo = photos[index]
        if (photo == null) {
            // Asks for one image; the remaining flags are passed to AppHelper as they are.
            AppHelper.pickPhotos(activity, 1, true, false, AndroidImagePicker.OnImagePickCompleteListener { items, _ ->
                val path = items.firstOrNull()?.path ?: return@OnImagePickCompleteListener
                PopLoading.setText(activity.getString(R.string.pop_is_uploading)).show(activity)
                UploadFileUtil.newUploadTask().addFile(path).start { result ->
                    PopLoading.hide()
                    // The first returned name becomes the photo; a null result, null data or an
                    // empty list all count as a failure.
                    val name = result?.data?.firstOrNull()
                    if (name == null) {
                        ToastUtils.showToast(activity.getString(R.string.save_error))
                        onReload()
                    } else {
                        // Appended after the current photos, so it fills the first empty cell;
                        // with 2 photos it lands in cell 2.
                        setImages(ArrayList(current() + Photo(name).apply { type = "image" }))
                        onChanged()
                    }
                }
            })
        } else {
            PopMenuView.getInstance()
                .addMenu(activity.getString(R.string.photo_set_first)) {
                    // Moves the tapped photo to the front; tapping C in [A, B, C] gives [C, A, B].
                    setImages(ArrayList(listOf(photo) + (current() - photo)))
                    onChanged()
                }
                .addMenu(activity.getString(R.string.delete)) {
                    // Later photos shift left; deleting B from [A, B, C] gives [A, C], and cell 2
                    // shows the add icon again.
                    setImages(ArrayList(current() - photo))
                    onChanged()
                }
                .show(activity)
        }
    }
}
