/*
 * Binds address entries into rows of an address list and passes taps on a row's image to a
 * listener along with that row's position.
 */
package com.pelvivik.wwtrade.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.common.base.listener.UpdateAddressClick

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvivik.wwtrade.R
import com.pelvivik.wwtrade.bean.AddressInfo

class AddressAdapter : BaseQuickAdapter<AddressInfo?, BaseViewHolder>(R.layout.layout_address) {
    var mContext: Context? = null
    var updateAddressClick: UpdateAddressClick? = null


    /**
     * Expects a non-null item. The address line joins province, city, district and detail with no
     * separator between them.
     */
    public override fun convert(baseViewHolder: BaseViewHolder, addressBean: AddressInfo?) {
        baseViewHolder.setText(R.id.txt_address, addressBean!!.province_name + addressBean.city_name
                + addressBean.district_name + addressBean.detailed_address)
        baseViewHolder.setText(R.id.txt_name, addressBean.name)
        baseViewHolder.setText(R.id.txt_phone, addressBean.phone)
        val status = addressBean.is_default
        // Both branches set the visibility, so a recycled row never keeps the default badge of an
        // earlier address. Only an is_default of 1 shows the badge.
        if (status == 1) {
            baseViewHolder.getView<TextView>(R.id.txt_default).visibility = View.VISIBLE
        } else {
            baseViewHolder.getView<TextView>(R.id.txt_default).visibility = View.GONE
        }
        baseViewHolder.getView<ImageView>(R.id.image).setOnClickListener {
            // layoutPosition is read at tap time, not at bind time. updateAddressClick must be set
            // before any tap.
            updateAddressClick!!.check(baseViewHolder.layoutPosition)
        }
    }
}
