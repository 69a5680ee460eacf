/*
 * Adapter for a list of collected service stations, where each row shows a logo, a shortened name
 * and address, the distance in kilometres, an order count, a score and a delete button. The delete
 * button opens a confirm dialog whose positive button posts a delete request; a reply of "1"
 * removes the item from the shared items list and redraws the list. Tapping a row needs a known
 * latitude, then posts a request for station and user details and packs the reply into an Intent
 * for DDJSPlaceOrderActivity. If the static price field in DdcarApplication is empty, a second
 * request fills it before the activity starts. The context is cast to BaseActivity for dialogs and
 * navigation, so the adapter must be built with a BaseActivity.
 */
package com.tl.ddcc.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.BaseResult;
import com.tl.ddcc.domain.CodeParsing;
import com.tl.ddcc.domain.GETSPIDYJXCResult;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.domain.StoreListInfoResult;
import com.tl.ddcc.domain.XcyzpayResult;
import com.tl.ddcc.frame.bitmap.NetBitmapLoader;
import com.tl.ddcc.frame.bitmap.config.BitmapPrivateConfig;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;
import com.tl.ddcc.mobile.DdcarApplication;
import com.tl.ddcc.ui.activity.BaseActivity;
import com.tl.ddcc.ui.activity.DDJSPlaceOrderActivity;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class CollectionStoreListAdapter extends BaseAdapter {

    /**
     * Every dialog, progress and navigation call casts this to BaseActivity, so any other Context
     * type fails with ClassCastException on the first click.
     */
    private Context mContext;
    /**
     * Held by reference with no copy made here, so the delete callback's remove changes the
     * caller's list as well; a null list makes getCount throw NullPointerException.
     */
    private List<StoreListInfoResult> items;
    private NetBitmapLoader loader;
    private BitmapPrivateConfig config;

    public CollectionStoreListAdapter(Context context,
            List<StoreListInfoResult> items) {
        this.mContext = context;
        this.items = items;
        // One loader and one config per adapter are shared by every row; the config shows
        // R.drawable.fail when a logo cannot be loaded.
        loader = NetBitmapLoader.create(context);
        config = loader.getDefaultPrivateConfig();
        config.configLoadfailImage(R.drawable.fail);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return items.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        View view = convertView;
        final ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag, so the findViewById lookups
        // run only when a row is first inflated.
        if (view == null) {
            // With a null parent the root's layout parameters from the list are not applied.
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.store_list_item, null);
            holder = new ViewHolder();
            holder.storeLogo = (ImageView) view.findViewById(R.id.store_logo);
            holder.storeName = (TextView) view.findViewById(R.id.store_name);
            holder.distance = (TextView) view.findViewById(R.id.store_distance);
            holder.address_tv = (TextView) view.findViewById(R.id.address_tv);
            holder.orderno_tv = (TextView) view.findViewById(R.id.orderno_tv);
            holder.score_tv = (TextView) view.findViewById(R.id.score_tv);
            holder.delete = (Button) view.findViewById(R.id.delete);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Captured as final so the click listeners below can use it; both listeners are set again
        // on each bind, so a recycled row always acts on its current item.
        final StoreListInfoResult info = items.get(position);
        // 加载图片
        loader.display(holder.storeLogo, info.getLogeUrl(), config);
        String spname = info.getAliss();
        // 判断服务站名称是否需要格式化
        try {
            // GB2312 counts a Chinese character as two bytes and ASCII as one, so a name of 10
            // Chinese characters is 20 bytes, passes 16 and goes through CodeParsing.format with
            // 16. If the charset is unsupported, the name is shown unchanged.
            if (spname.getBytes("GB2312").length > 16) {
                spname = CodeParsing.format(spname, 16);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        holder.storeName.setText(spname);
        // The distance string is divided by 1000 and shown with one decimal, so "1500" becomes
        // "1.5km"; a non-numeric value throws NumberFormatException and a null one
        // NullPointerException. String.format uses the default locale, so the decimal separator
        // can be a comma.
        holder.distance.setText("距离："
                + String.format("%.1f",
                        Double.parseDouble(info.getDistance()) / 1000) + "km");
        String address = info.getAddress();
        // 判断地址是否需要格式化
        try {
            // The test is over 28 bytes but the cut is at 24 plus "...". A 14-character Chinese
            // address (28 bytes) is shown whole, while a 20-character one (40 bytes) is formatted
            // to 24 and gets the ellipsis.
            if (address.getBytes("GB2312").length > 28) {
                address = CodeParsing.format(address, 24) + "...";
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        holder.address_tv.setText("地址：" + address);
        holder.orderno_tv.setText(info.getOrdercount() + "单");
        holder.score_tv.setText(info.getStar() + "分");
        // Visibility is set on every bind so that a recycled row always shows the button.
        holder.delete.setVisibility(View.VISIBLE);
        holder.delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogInterface.OnClickListener positionListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The request is built from the operator's global id, the item id and "2";
                        // a null or empty URL returns before any progress dialog is shown.
                        String url = HttpURLHandler.HttpDelcollectsp.getURL(
                                DdcarApplication.getInstance().getOperator()
                                        .getGlobalId(), info.getId(), "2");
                        if (url == null || "".equals(url)) {
                            return;
                        }
                        ((BaseActivity) mContext).showProgressDialog(mContext,
                                "确认收车", "请稍候...");
                        HttpRequestHandlerPost post = new HttpRequestHandlerPost();
                        post.post(url, new ResponseResultHandler<String>() {
                            @Override
                            public void onSuccess(String t) {
                                super.onSuccess(t);
                                ((BaseActivity) mContext).hideProgressDialog();
                                // A result of "0" shows an error toast and "1" removes the row;
                                // any other value only hides the progress dialog.
                                BaseResult result = HttpURLHandler.HttpDelcollectsp
                                        .getResult(t);
                                if (result.getResult().equals("0")) {
                                    Toast.makeText(
                                            mContext,
                                            "删除错误，错误码："
                                                    + result.getErrcode()
                                                    + result.getDiscribe(), Toast.LENGTH_SHORT)
                                            .show();

                                } else if (result.getResult().equals("1")) {
                                    Toast.makeText(
                                            mContext,
                                            "删除成功！" + result.getErrcode()
                                                    + result.getDiscribe(), Toast.LENGTH_SHORT)
                                            .show();
                                    // position is the value captured when this row was bound;
                                    // removing it and then calling notifyDataSetChanged makes the
                                    // list re-read getCount and rebind the rows.
                                    items.remove(position);
                                    CollectionStoreListAdapter.this
                                            .notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onFailure(Throwable t, String strMsg) {
                                // The progress dialog is hidden on network failure too, so it
                                // cannot stay on screen after an error.
                                super.onFailure(t, strMsg);
                                ((BaseActivity) mContext).hideProgressDialog();
                                Toast.makeText(mContext, "网络异常，请稍后再试！", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
                    }
                };
                // Cancel only closes the alert and sends no request.
                DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        ((BaseActivity) mContext).hideAlertDialog();
                    }
                };
                ((BaseActivity) mContext)
                        .createAlertDialog(mContext, "提示", "点击确定删除，取消返回。",
                                "确定", positionListener, "取消", negativeListener);
            }
        });
        // 条目点击事件
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The station request needs the current coordinates, so a null or empty latitude
                // stops here with a long toast and no network call.
                if (DdcarApplication.getInstance().getLati() == null
                        || DdcarApplication.getInstance().getLati().equals("")) {
                    Toast.makeText(mContext, "暂未获取到您的位置，请检查您的网络，稍后再试！", Toast.LENGTH_LONG)
                            .show();
                    return;
                }
                // The URL carries the operator id, "2", longitude, latitude and the station id; a
                // null or empty URL ends the click silently.
                String url = HttpURLHandler.HttpGETXCSPINFOANDUSERINFO.getURL(
                        ((BaseActivity) mContext).getOperator().getGlobalId(),
                        "2",
                        DdcarApplication.getInstance().getLongi(),
                        DdcarApplication.getInstance().getLati(),
                        info.getId());
                if (url == null || "".equals(url)) {
                    return;
                }
                HttpRequestHandlerPost post = new HttpRequestHandlerPost();
                ((BaseActivity) mContext).showProgressDialog(mContext, "", "");
                post.post(url, new ResponseResultHandler<String>() {

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        ((BaseActivity) mContext).hideProgressDialog();
                        GETSPIDYJXCResult result = HttpURLHandler.HttpGETXCSPINFOANDUSERINFO
                                .getResult(t);
                        // A failure reply opens no order screen.
                        if (!result.getResult().equals("1")) {
                            Toast.makeText(mContext, "系统错误，错误代码：" + result.getErrcode(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The Intent is final because the nested price callback below starts it
                        // later; serverType "1" and come "CollectionList" are fixed values rather
                        // than reply fields.
                        final Intent in = new Intent();
                        in.putExtra("servername", result.getServername());
                        in.putExtra("serverid", result.getServerid());
                        in.putExtra("distance", result.getDistance());
                        in.putExtra("logo", result.getLogo());
                        in.putExtra("address", result.getAddress());
                        in.putExtra("level", result.getLevel());
                        in.putExtra("serverprice", result.getServerprice());
                        in.putExtra("balance", result.getBalance());
                        in.putExtra("givemoney", result.getGivemoney());
                        in.putExtra("cardsum", result.getCardsum());
                        in.putExtra("ordercount", result.getOrdercount());
                        in.putExtra("serverType", "1");
                        in.putExtra("tel", result.getTel());
                        in.putExtra("hb", result.getHb());
                        in.putExtra("vipstatu", result.getVipstatu());
                        in.putExtra("servicetype", result.getServicetype());
                        in.putExtra("jscard", result.getJscard());
                        in.putExtra("ddcard", result.getDdcard());
                        in.putExtra("jsmoney", result.getJsmoney());
                        in.putExtra("ddmoney", result.getDdmoney());
                        in.putExtra("platecode", result.getPlatecode());
                        in.putExtra("come", "CollectionList");
                        in.setClass(mContext, DDJSPlaceOrderActivity.class);
                        // The cached price is static, so once it is filled every later click
                        // starts the activity at once. Only an empty cache takes the second
                        // request.
                        if (!DdcarApplication.xcyzpayjsPrice.equals("")) {
                            ((BaseActivity) mContext).startActivity(in);
                        } else {
                            String url = HttpURLHandler.Httpxcyzpay
                                    .getURL("2");
                            if (url == null || "".equals(url)) {
                                return;
                            }
                            HttpRequestHandlerPost post = new HttpRequestHandlerPost();
                            // No progress dialog covers this request; a "1" reply stores both
                            // prices in the static fields before starting the activity, and
                            // anything else shows the error code without navigating.
                            post.post(url,
                                    new ResponseResultHandler<String>() {

                                        @Override
                                        public void onSuccess(String t) {
                                            super.onSuccess(t);
                                            XcyzpayResult result = HttpURLHandler.Httpxcyzpay
                                                    .getResult(t);
                                            if (result.getResult().equals("1")) {
                                                DdcarApplication.xcyzpayjsPrice = result
                                                        .getJsprice();
                                                DdcarApplication.xcyzpayddPrice = result
                                                        .getDdprice();
                                                ((BaseActivity) mContext)
                                                        .startActivity(in);
                                            } else {
                                                Toast.makeText(
                                                        mContext,
                                                        "系统错误，错误码:"
                                                                + result.getErrcode(),
                                                        Toast.LENGTH_LONG).show();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Throwable t,
                                                String strMsg) {
                                            super.onFailure(t, strMsg);
                                            // A network failure leaves the cache empty, so the
                                            // next row click tries the price request again.
                                            Toast.makeText(mContext,
                                                    "网络错误，请稍后再试！", Toast.LENGTH_LONG).show();
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        ((BaseActivity) mContext).hideProgressDialog();
                        Toast.makeText(mContext, "网络异常，请稍后再试！", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
        return view;
    }

    /**
     * Holds the row's child views so that binding a recycled row reads them from the tag instead
     * of searching the layout again.
     */
    static class ViewHolder {
        ImageView storeLogo;
        TextView storeName;
        TextView distance;
        TextView address_tv;
        TextView orderno_tv;
        TextView score_tv;
        Button delete;
    }

    /**
     * Only swaps the reference without calling notifyDataSetChanged, so the caller must call it
     * for the list to redraw; the delete callback then removes from the new list.
     */
    public void setItems(List<StoreListInfoResult> items) {
        this.items = items;
    }
}
