package bradavo.ui.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class BaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun getView(id: Int): View? = itemView.findViewById(id)
}
