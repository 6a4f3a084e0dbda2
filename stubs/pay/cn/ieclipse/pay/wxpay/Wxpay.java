// Stand-in for ieclipse 3rd-pay WeChat Pay (not served): never pays; every pay() is answered onPayFailure on the main looper.
package cn.ieclipse.pay.wxpay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class Wxpay {
    private static final Wxpay INSTANCE = new Wxpay();
    private PayListener payListener;

    public interface PayListener {
        void onPaySuccess(BaseResp resp);

        void onPayFailure(BaseResp resp);

        void onPayCanceled(BaseResp resp);
    }

    public static Wxpay getInstance(Context context) {
        return INSTANCE;
    }

    public void setPayListener(PayListener listener) {
        payListener = listener;
    }

    /** No WeChat app is here to pay: the listener gets onPayFailure (ERR_UNSUPPORT); nothing is credited. */
    public void pay(PayReq req) {
        final PayListener listener = payListener;
        final PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_UNSUPPORT;
        resp.errStr = "WeChat Pay is not available";
        resp.prepayId = req.prepayId;
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onPayFailure(resp));
    }
}
