/*
 * Shows the operator's expense records in a list that is fetched again from the server on every
 * resume. The adapter is bound once to expenseItems, and the query callback replaces that list's
 * contents in place and then notifies the adapter. Notification 0 is cancelled on both resume and
 * stop.
 */
package com.tl.ddcc.ui.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.ExpenseQueryListResult;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;
import com.tl.ddcc.ui.adapter.ExpenseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费记录
 */
public class ExpenseListActivity extends BaseActivity {
    private ListView expenseLv;
    private ExpenseListAdapter expenseListAdapter;
    /**
     * The adapter is given this same list instance, so the list must be changed in place rather
     * than reassigned.
     */
    private List<ExpenseQueryListResult.ExpenseQuery> expenseItems = new ArrayList <ExpenseQueryListResult.ExpenseQuery>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expense_list);

        expenseLv = (ListView) findViewById(R.id.expense_lv);

        expenseListAdapter = new ExpenseListAdapter(this, expenseItems);
        expenseLv.setAdapter(expenseListAdapter);
    }


    @Override
    protected void onResume() {
        super.onResume();

        query();
        clearNotification();

    }

    @Override
    protected void onStop() {
        super.onStop();
        clearNotification();
    }

    /**
     * Cancels only the notification posted with id 0; notifications with other ids stay.
     */
    public void clearNotification() {
        final NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        final int NOTIFY_ORDER = 0;
        notificationManager.cancel(NOTIFY_ORDER);
    }


    private void query() {
        // The arguments after the global id are the fixed strings "2", "1" and "10", so every call
        // builds the same request. No query is sent if the URL is null or empty.
        String orderUrl = HttpURLHandler.HttpExpenseQuery.getURL(getOperator().getGlobalId(), "2", "1", "10");
        if (orderUrl != null && !orderUrl.equals("")) {
            HttpRequestHandlerPost httpRequestHandlerPost = new HttpRequestHandlerPost();

            showProgressDialog(this, "消费记录", "请稍候...");
            httpRequestHandlerPost.post(orderUrl, new ResponseResultHandler<String>() {

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    hideProgressDialog();


                    // Clearing the list first keeps repeated resumes from stacking duplicate rows.
                    expenseItems.clear();

                    ExpenseQueryListResult expenseQueryListResult = HttpURLHandler.HttpExpenseQuery.getResult(t);
                    expenseItems.addAll(expenseQueryListResult.getItem());
                    expenseListAdapter.notifyDataSetChanged();

                }

                @Override
                public void onFailure(Throwable t, String strMsg) {
                    super.onFailure(t, strMsg);
                    hideProgressDialog();
                    Toast.makeText(ExpenseListActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();

                }

            });
        }
    }


}
