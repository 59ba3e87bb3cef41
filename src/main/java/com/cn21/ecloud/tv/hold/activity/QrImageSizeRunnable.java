/*
 * Reads the QR image view's size, stores the larger side in qrCodeState and loads the code at that
 * size. For example, 300 by 280 gives 300, and a view not yet laid out gives 0.
 */
package com.cn21.ecloud.tv.hold.activity;

class QrImageSizeRunnable
  implements Runnable {
    final STDStub15 activity;
    
    QrImageSizeRunnable(  STDStub15   stub){
        super();
        this.activity=stub;
    }
    
    
    public void run() {
        int width=this.activity.qrCodeImageView.getWidth();
        int height=this.activity.qrCodeImageView.getHeight();
        this.activity.qrCodeState = width > height ? width : height;
        this.activity.loadQrCode(this.activity.qrCodeState);
    }
}
