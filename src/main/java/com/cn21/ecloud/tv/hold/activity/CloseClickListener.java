/*
 * Click handler that holds an STDVStub00 activity and finishes that activity on any click of the
 * view it is attached to.
 */
package com.cn21.ecloud.tv.hold.activity;

import android.view.View;

class CloseClickListener
  implements View.OnClickListener {
    final STDVStub00 activity;
    
    CloseClickListener(  STDVStub00  stub){
        super();
        this.activity=stub;
    }
    
    
    public void onClick(View view) {
        this.activity.finish();
    }
}
