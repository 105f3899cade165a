/*
 * Shows a daily check-in screen made of a fixed table of rewards, a check-in button and a hidden
 * summary line. When the view is first built, ensureUi fills the table from getDatas and sends a
 * query request. Its handler disables the button and shows the summary only when the last check-in
 * falls on today's date. Pressing the button sends the check-in request, and its handler does the
 * same without the date test. Both handlers parse the reply as JSON into UserCheckin, show an
 * error state of the base class's shared empty view on failure, and use getPoint and getDayPoint
 * to turn the streak count into today's and tomorrow's reward.
 */
package com.norrotix.fingertipapp.ui.bbs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melridor.xy.domain.user.UserCheckin;
import com.norrotix.common.base.BaseListFragment;
import com.norrotix.fingertipapp.R;
import com.dalvenix.adk.net.http.HttpClientService;
import com.dalvenix.adk.net.http.request.IRequest;
import com.dalvenix.adk.net.http.request.JSONRequest;
import com.dalvenix.adk.net.http.response.IHttpResponseRunnable;
import com.dalvenix.adk.net.http.response.UIHttpResponseRunnable;
import com.dalvenix.adk.util.UIUtils;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SingInFragment extends BaseListFragment {
    public static final String TAG = SingInFragment.class.getSimpleName();
    private ListView mSinginList;
    private SingInAdapter mSingInAdapter;
    private Button mSinginBtn;
    /**
     * Rows from getDatas, handed to the adapter as its list.
     */
    private List<SingInBean> mSingBeans;
    /**
     * Summary text, filled and made visible only by a success handler.
     */
    private TextView mSingnPoint;

    /**
     * Create a new instance of SingInFragment
     */
    public static SingInFragment newInstance() {
        SingInFragment f = new SingInFragment();

        Bundle args = new Bundle();
        // An empty bundle is attached so getArguments returns a bundle rather than null.
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // A retained content view may still be attached to its old parent. Detaching it first lets the
        // fragment return it again without inflating it a second time, since a view can have only
        // one parent.
        if (mContentView != null) {
            ViewGroup oldParent = (ViewGroup) mContentView.getParent();
            if (oldParent != null) {
                oldParent.removeView(mContentView);
            }
        } else {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            mContentView = inflater.inflate(R.layout.singin_fragment, container, false);
            // Runs only on first inflation, so the widgets, the adapter and the check-in query are
            // set up once for as long as the view is kept; a recreated view is returned without
            // querying again.
            ensureUi();
        }
        return mContentView;
    }

    @Override
    protected void ensureUi() {
        mSinginList = (ListView) mContentView.findViewById(R.id.list);
        mSinginBtn = (Button) mContentView.findViewById(R.id.singin_btn);
        mSingnPoint = (TextView) mContentView.findViewById(R.id.singin_point);

        mSingInAdapter = new SingInAdapter(mContext);
        // getDatas builds a new list on each call.
        mSingBeans =  getDatas();
        mSingInAdapter.setList(mSingBeans);
        mSinginList.setAdapter(mSingInAdapter);

        // 查询今天是否已签到
        doCheckinQuery();

        // The button is disabled only inside a success handler, so it stays clickable until a
        // reply arrives.
        mSinginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 doCheckin();
            }
        });

    }

    /**
     * Builds seven rows in display order: a header row, days one to four worth +1 to +4, day five
     * onward worth +5, and a row saying a broken streak restarts from 1. These figures match what
     * getPoint returns.
     */
    private List<SingInBean> getDatas(){
        List<SingInBean> mSingList = new ArrayList<SingInBean>();
        SingInBean singInBean = new SingInBean();
        singInBean.setDays("天数");
        singInBean.setScore("积分");

        SingInBean singInBean1 = new SingInBean();
        singInBean1.setDays("第一天");
        singInBean1.setScore("+1");

        SingInBean singInBean2 = new SingInBean();
        singInBean2.setDays("第二天");
        singInBean2.setScore("+2");

        SingInBean singInBean3 = new SingInBean();
        singInBean3.setDays("第三天");
        singInBean3.setScore("+3");

        SingInBean singInBean4 = new SingInBean();
        singInBean4.setDays("第四天");
        singInBean4.setScore("+4");

        SingInBean singInBean5 = new SingInBean();
        singInBean5.setDays("第五天以后");
        singInBean5.setScore("+5");

        SingInBean singInBean6 = new SingInBean();
        singInBean6.setDays("中断签到");
        singInBean6.setScore("从1开始");

        mSingList.add(singInBean);
        mSingList.add(singInBean1);
        mSingList.add(singInBean2);
        mSingList.add(singInBean3);
        mSingList.add(singInBean4);
        mSingList.add(singInBean5);
        mSingList.add(singInBean6);
        return mSingList;
    }

    private void doCheckinQuery() {
        String url = UIUtils.generateRequestUrl("/user/checkin/query");
        // The second argument is null, so the request is built with no extra data.
        IRequest request = new JSONRequest(url, null);
        request.setMethod("POST");
        // The reply is handled asynchronously by mQueryResponseRunnable.
        HttpClientService.asyn(request, mQueryResponseRunnable);
    }

    //点击签到按钮
    private void doCheckin() {
        String url = UIUtils.generateRequestUrl("/user/checkin");
        IRequest request = new JSONRequest(url, null);
        request.setMethod("POST");
        // The reply is handled by mResponseRunnable, which unlike the query handler does not check
        // the date.
        HttpClientService.asyn(request, mResponseRunnable);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void doGetData(boolean b) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    /**
     * 进入签到主页面查询签到信息是否存在
     */
    IHttpResponseRunnable mQueryResponseRunnable = new UIHttpResponseRunnable<UserCheckin>() {
        @Override
        protected UserCheckin onParse(byte[] rawData) {
            // Both a null body and any parse exception give null, and onUISuccess treats null as
            // "leave the screen unchanged".
            UserCheckin userCheckin;
            try {
                // Decodes the whole byte array as UTF-8 and maps it onto UserCheckin.
                userCheckin = rawData == null ? null : JSON.parseObject(rawData, 0, rawData.length, Charset.forName("UTF-8").newDecoder(), UserCheckin.class);
            } catch (Exception e) {
                e.printStackTrace();
                userCheckin = null;
            }

            return userCheckin;
        }

        @Override
        protected void onUISuccess(UserCheckin response) {
            // The response is checked for null first, so the date comparison never runs on a
            // missing response. The comparison is by calendar day: a check-in at 23:59 yesterday
            // formats to a different date string, so the button stays enabled.
            if (response != null && compareCurrentDate(response.getCheckinDatetime())) {
                mSinginBtn.setText("已签到");
                mSinginBtn.setBackgroundResource(R.drawable.sign_btn_dis);
                mSinginBtn.setEnabled(false);
                mSingnPoint.setVisibility(View.VISIBLE);
                StringBuffer sb = new StringBuffer();
                // Worked example: a checkinCount of 3 shows 3 points now and 4 tomorrow; a count
                // of 7 shows 5 and 5.
                sb.append("恭喜你成功签到"+response.getCheckinCount()+"天,")
                        .append("你本次可领取"+getPoint(response.getCheckinCount())+"个积分,")
                        .append("明天继续签到可以获取"+getDayPoint(response.getCheckinCount())+"个积分")
                        .append("你现在共有"+response.getPoint()+"积分");
                mSingnPoint.setText(sb.toString());
            }
        }

        @Override
        protected void handleResponseNull(String message) {
            // An empty reply is shown as a no-data state in place of the list.
            mEmptyView.resetNA2NoDataAndTerriblySorry();
            setEmptyView(mEmptyView.getView());
            removeLoadingEmptyView();
        }

        @Override
        protected void handleNetworkConnectionError(String message) {
            // Connection failures show the no-network state.
            mEmptyView.resetNA2NoNetwork();
            setEmptyView(mEmptyView.getView());
            removeLoadingEmptyView();
        }

        @Override
        protected void handleTimeoutError(String message) {
            mEmptyView.resetNA2ErrorData();
            setEmptyView(mEmptyView.getView());
            removeLoadingEmptyView();
        }

        @Override
        protected void handleRequestError(String message) {
            removeLoadingEmptyView();
            setEmptyView(mEmptyView.getView());
            mEmptyView.resetNA2ErrorData();
        }
    };

    /**
     * 点击签到操作
     */
    IHttpResponseRunnable mResponseRunnable = new UIHttpResponseRunnable<UserCheckin>() {
            @Override
            protected UserCheckin onParse(byte[] rawData) {
                UserCheckin userCheckin;
                try {
                    userCheckin = rawData == null ? null : JSON.parseObject(rawData, 0, rawData.length, Charset.forName("UTF-8").newDecoder(), UserCheckin.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    userCheckin = null;
                }

                return userCheckin;
            }

            @Override
            protected void onUISuccess(UserCheckin response) {
                // Any parsed reply is taken as a successful check-in for today, so no date check
                // is made here.
                if (response != null) {
                    mSinginBtn.setText("已签到");
                    mSinginBtn.setBackgroundResource(R.drawable.sign_btn_dis);
                    mSinginBtn.setEnabled(false);
                    mSingnPoint.setVisibility(View.VISIBLE);
                    StringBuffer sb = new StringBuffer();
                    sb.append("恭喜你成功签到"+response.getCheckinCount()+"天,")
                        .append("你本次可领取"+getPoint(response.getCheckinCount())+"个积分,")
                        .append("明天继续签到可以获取"+getDayPoint(response.getCheckinCount())+"个积分")
                        .append("你现在共有"+response.getPoint()+"积分");
                    mSingnPoint.setText(sb.toString());
                }
            }

            @Override
            protected void handleResponseNull(String message) {
                mEmptyView.resetNA2NoDataAndTerriblySorry();
                setEmptyView(mEmptyView.getView());
                removeLoadingEmptyView();
            }

            @Override
            protected void handleNetworkConnectionError(String message) {
                mEmptyView.resetNA2NoNetwork();
                setEmptyView(mEmptyView.getView());
                removeLoadingEmptyView();
            }

            @Override
            protected void handleTimeoutError(String message) {
                mEmptyView.resetNA2ErrorData();
                setEmptyView(mEmptyView.getView());
                removeLoadingEmptyView();
            }

            @Override
            protected void handleRequestError(String message) {
                removeLoadingEmptyView();
                setEmptyView(mEmptyView.getView());
                mEmptyView.resetNA2ErrorData();
            }
        };

    /**
     * Counts 1 to 4 map to themselves, any count of 5 or more is capped at 5, and zero or a
     * negative count gives 0.
     */
    private int getPoint(int count){
        int point = 0;
        if (count == 1){
            point = 1;
        }else if(count == 2){
            point = 2;
        }else if(count == 3){
            point = 3;
        }else if(count == 4){
            point = 4;
        }else if(count >= 5){
            point = 5;
        }
        return point;
    }

    /**
     * Tomorrow's reward is one day further along the same scale: count + 1 for counts 1 to 4 (so 4
     * gives 5), 5 for 5 or more, and 0 for zero or a negative count.
     */
    private int getDayPoint(int count){
        int point = 0;
        if (count == 1){
            point = count+1;
        }else if(count == 2){
            point = count+1;
        }else if(count == 3){
            point = count+1;
        }else if(count == 4){
            point = count+1;
        }else if(count >= 5){
            point = 5;
        }
        return point;
    }

    /**
     * Both dates are formatted the same way, so only year, month and day are compared. Time of day
     * is ignored, and the comparison uses the device's default time zone.
     */
    private boolean compareCurrentDate(Date dateTime){
        String checkinDate = dateToStr(dateTime);
        String currentDate = dateToStr(new Date());
        return checkinDate.equals(currentDate);
    }
    private String dateToStr(Date date) {
        // A new formatter is created on each call, so no SimpleDateFormat instance is shared
        // between calls.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }


}
