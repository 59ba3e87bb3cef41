/*
 * Handles a click on the "more" tile of a day row, passing the row's OpTime to the adapter's
 * itemClickListener.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;

import com.cn21.ecloud.bean.CloudDateBean;

class MoreClickListener implements View.OnClickListener {
   final CloudDateAdapter2.TimeGroupViewHolder holder;
   final int type;
   final CloudDateBean bean;

   MoreClickListener(CloudDateAdapter2.TimeGroupViewHolder holder, int type, CloudDateBean bean) {
       this.holder = holder;
       this.type = type;
       this.bean = bean;
   }

   @Override
   public void onClick(View v) {
       if (holder.adapter.itemClickListener != null) {
           // type is that of the file in the fifth slot, so it picks the video or photo more
           // callback; any other type triggers no callback.
           if (type == 3) {
               holder.adapter.itemClickListener.onVideoMoreClick(bean.OpTime);
           } else if (type == 1) {
               holder.adapter.itemClickListener.onPhotoMoreClick(bean.OpTime);
           }
       }
   }
}
