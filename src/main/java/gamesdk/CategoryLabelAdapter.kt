/*
 * Each label shows as a text row whose selected state follows the label's selected flag, and a
 * tapped label goes to the click listener. The adapter never changes selected itself, so a new
 * selection shows only after setLabels or a notify call.
 */
package gamesdk

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenririx.play.category.CategoryLabel
import com.xiaomi.glgm.R

/** The category labels in a column; the selected one stands out. */
class CategoryLabelAdapter : RecyclerView.Adapter<CategoryLabelAdapter.Holder>() {
    private val labels = mutableListOf<CategoryLabel>()
    private var listener: ((CategoryLabel) -> Unit)? = null

    class Holder(val label: TextView) : RecyclerView.ViewHolder(label)

    fun setOnLabelClickListener(listener: (CategoryLabel) -> Unit) {
        this.listener = listener
    }

    fun setLabels(labels: List<CategoryLabel>) {
        this.labels.clear()
        this.labels.addAll(labels)
        // Sets each label's position to its index in this list, on the same objects the caller
        // passed.
        labels.forEachIndexed { i, label -> label.position = i }
        notifyDataSetChanged()
    }

    override fun getItemCount() = labels.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(R.layout.mggc_item_category_label, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val label = labels[position]
        holder.label.text = label.title
        holder.label.isSelected = label.selected
        // The label is captured at bind time, and the listener field is read at tap time.
        holder.label.setOnClickListener { listener?.invoke(label) }
    }
}
