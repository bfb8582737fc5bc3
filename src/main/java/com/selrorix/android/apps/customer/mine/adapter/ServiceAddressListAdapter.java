/*
 * Renders a user's service addresses as rows with contact, phone, area and address text, a
 * default-address toggle, and edit and delete buttons. Each getView binds the row and creates new
 * click listeners that capture that row's address. The default and delete actions call into the
 * hosting ServiceAddressActivity, and editing opens AddressDetailInfoActivity with the address's
 * fields as extras. In select mode 5, tapping the row posts the address on the default EventBus
 * and closes the activity. The adapter's context must be a ServiceAddressActivity for those clicks
 * to work.
 */
package com.selrorix.android.apps.customer.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;
import com.selrorix.android.apps.customer.base.adapter.BaseListAdapter;
import com.selrorix.android.apps.customer.mine.activity.AddressDetailInfoActivity;
import com.selrorix.android.apps.customer.mine.activity.ServiceAddressActivity;
import com.selrorix.android.apps.customer.mine.bean.ServiceAddressBean;
import com.selrorix.android.apps.customer.view.ConfirmDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ServiceAddressListAdapter extends BaseListAdapter {
    private int selectedPosition;
    /**
     * Only the value 5 changes behaviour: it makes the whole row return the tapped address.
     */
    private int selectMode;
    private Context context7;
    private List<ServiceAddressBean> addresses;

    public ServiceAddressListAdapter(Context context, List<ServiceAddressBean> list, int selectMode) {
        super(context, list);
        this.selectMode = selectMode;
        this.context7 = context;
        this.addresses = list;
    }

    /**
     * Clears and refills the same list object passed to the constructor, so the caller's reference
     * sees the new contents; it triggers no redraw itself.
     */
    public void replaceAddresses(List<ServiceAddressBean> list) {
        addresses.clear();
        addresses.addAll(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // 装载布局
            convertView = LayoutInflater.from(context7).inflate(R.layout.item_list_service_address, null);
            // 初始化holder
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 取出数据,填充数据
        final ServiceAddressBean address = addresses.get(position);
        // These final copies let the anonymous listeners below reach this row's views and address;
        // the listeners are re-created on every bind.
        final ViewHolder clickHolder = holder;
        if (address != null && !"".equals(address)) {
            // A null or empty contact shows the fixed anonymous label instead.
            if (TextUtils.isEmpty(address.getContact())) {
                holder.consignee.setText("匿名");
            } else {
                holder.consignee.setText(address.getContact() + "");
            }
            holder.phone.setText(address.getPhone_no() + "");
            // The area is shown with a square-metre unit appended, so a value of 80 shows as 80㎡.
            holder.area.setText(address.getArea() + "㎡");
            holder.address.setText(address.getLand_mark() + " " + address.getAddress_line());
            if (address.isDefaulted()) {
                holder.newCheckImage.setImageResource(R.mipmap.set_defalult_address);
            } else {
                holder.newCheckImage.setImageResource(R.mipmap.set_defalult_address_to);
            }
        }

        //添加默认地址点击事件
        holder.newCheckImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An address that is already the default ignores the tap. Otherwise the activity
                // is asked to make this id the default, and the icon is switched right after that
                // call returns.
                if (!address.isDefaulted()) {
                    ((ServiceAddressActivity) context7).defaultAddress(address.getId() + "");
                    clickHolder.newCheckImage.setImageResource(R.mipmap.set_defalult_address);
                }
            }
        });

        //添加编辑地址点击事件
        holder.addressBianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //这里跳到地址编辑的界面
                Intent intent3 = new Intent(context7, AddressDetailInfoActivity.class);
                // startType 2 marks an edit. Every other extra is sent as a String built by
                // appending "", except defaulted, which stays a boolean.
                intent3.putExtra("startType", 2);//编辑
                intent3.putExtra("id", address.getId() + "");
                intent3.putExtra("lng", address.getLng() + "");
                intent3.putExtra("lat", address.getLat() + "");
                intent3.putExtra("address", address.getAddress_line() + "");
                intent3.putExtra("contact", address.getContact() + "");
                intent3.putExtra("phone_no", address.getPhone_no() + "");
                intent3.putExtra("area", address.getArea() + "");
                intent3.putExtra("defaulted", address.isDefaulted());
                intent3.putExtra("land_mark", address.getLand_mark() + "");
                context7.startActivity(intent3);
            }
        });

        holder.addressDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion happens only from the confirm button; the cancel button just dismisses
                // the dialog.
                final ConfirmDialog confirmDialog = new ConfirmDialog(context7, "确定要删除当前地址吗?");
                confirmDialog.setConfirmButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before delAddress is called, so it is closed
                        // whatever the activity does next.
                        confirmDialog.dismiss();
                        //删除地址
                        ((ServiceAddressActivity) context7).delAddress(address.getId() + "");
                    }
                });
                confirmDialog.setCancelButton("再想想", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.show();
            }
        });

        // 选择地址模式下点击条目返回该地址
        if (selectMode == 5) {
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(address);
                    ((ServiceAddressActivity) context7).finish();
                }
            });
        }
        return convertView;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Fields are package-private so the binder can assign them; the constructor binds them at once
     * from the inflated row.
     */
    static class ViewHolder {
        @Bind(R.id.consignee)
        TextView consignee;
        @Bind(R.id.phone)
        TextView phone;
        @Bind(R.id.area)
        TextView area;
        @Bind(R.id.address)
        TextView address;
        @Bind(R.id.content)
        LinearLayout content;
        @Bind(R.id.img_is_slct)
        ImageView imgIsSelct;
        @Bind(R.id.new_check_image)
        ImageView newCheckImage;
        @Bind(R.id.default_address)
        LinearLayout defaultAddress;
        @Bind(R.id.address_bianji)
        ImageView addressBianji;
        @Bind(R.id.address_delete)
        ImageView addressDelete;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
