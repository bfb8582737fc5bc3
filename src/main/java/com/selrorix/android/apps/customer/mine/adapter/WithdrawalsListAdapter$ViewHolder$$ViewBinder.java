/*
 * Assigns the four text views of a withdrawal row to the holder's fields by resource ID, and nulls
 * them on unbind. ButterKnife.bind in the holder constructor is what invokes bind.
 */
package com.selrorix.android.apps.customer.mine.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selrorix.android.apps.customer.R;

public class WithdrawalsListAdapter$ViewHolder$$ViewBinder<T extends WithdrawalsListAdapter.ViewHolder>
  implements ButterKnife.ViewBinder<T>
{
  /**
   * A missing ID, or a view that is not a TextView, makes the lookup or the cast throw, with the
   * field named in the message.
   */
  public void bind(ButterKnife.Finder finder, T holder, Object source)
  {
    holder.withdrawalsTime = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.withdrawals_time, "field 'withdrawalsTime'"), R.id.withdrawals_time, "field 'withdrawalsTime'"));
    holder.withdrawalsStatus = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.withdrawals_status, "field 'withdrawalsStatus'"), R.id.withdrawals_status, "field 'withdrawalsStatus'"));
    holder.withdrawalsNumber = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.withdrawals_number, "field 'withdrawalsNumber'"), R.id.withdrawals_number, "field 'withdrawalsNumber'"));
    holder.withdrawalsPrice = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.withdrawals_price, "field 'withdrawalsPrice'"), R.id.withdrawals_price, "field 'withdrawalsPrice'"));
  }
  
  /**
   * Drops the holder's references to the row's views, so the fields read null until the next bind.
   */
  public void unbind(T holder)
  {
    holder.withdrawalsTime = null;
    holder.withdrawalsStatus = null;
    holder.withdrawalsNumber = null;
    holder.withdrawalsPrice = null;
  }
}
