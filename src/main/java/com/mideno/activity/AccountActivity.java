/*
 * Shows the logged-in user's nickname and locally cached head image, toggles Sina Weibo binding,
 * and logs out. Binding goes through SinaWeiboHelper: onActivityResult forwards the authorization
 * result to it, and the handler expects MSG_WHAT_BINDING carrying a Weibo user. bindingWeibo then
 * sends the screen name to UserModel on a worker thread, and the outcome comes back as
 * MSG_WHAT_BINDING_RESULT to update the label. Unbinding calls UserModel on a worker thread and
 * reports through MSG_WHAT_UNBINDING. All view changes happen in handleMessage on the main thread.
 */
package com.mideno.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mideno.R;
import com.mideno.common.Constants;
import com.mideno.entity.User;
import com.mideno.helper.SinaWeiboHelper;
import com.mideno.helper.TencentQQHelper;
import com.mideno.model.UserModel;
import com.mideno.util.ThreadUtil;
import com.mideno.util.ToastUtil;
import com.winupon.andframe.bigapple.utils.Validators;

public class AccountActivity extends BaseActivity
{

    public static final int MSG_WHAT_UNBINDING = 1;
    /**
     * Value 2 hides BaseActivity's field of the same name (2001), so both the handler and
     * bindingWeibo in this class use 2.
     */
    public static final int MSG_WHAT_BINDING_RESULT = 2;

    private LinearLayout bindingSinaWeiboLayout;
    private TextView bindingSinaWeiboText;

    private SinaWeiboHelper weiboHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account);
        initTop(getString(R.string.accountDetail));

        initAccount();

        initBinding();

        initLogout();
    }

    @Override
    protected void initModel(boolean nightModel)
    {
        // Called from BaseActivity.onResume, which runs after onCreate has assigned accountHead in
        // initAccount.
        accountHead.setAlpha(nightModel ? 0.5F : 1.0F);
    }

    private void initLogout()
    {
        Button logoutButton = (Button) findViewById(R.id.logout);
        logoutButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                UserModel.logout(AccountActivity.this);

                // These helpers get a null handler since only their logout is used; the user model
                // is cleared first, then both third-party sessions, then the screen closes.
                TencentQQHelper tencentQQHelper = new TencentQQHelper(AccountActivity.this, null);
                tencentQQHelper.logout();

                SinaWeiboHelper weiboHelper = new SinaWeiboHelper(AccountActivity.this, null);
                weiboHelper.logout();

                AccountActivity.this.finish();
            }
        });
    }

    // 绑定微博
    private void initBinding()
    {
        // Kept in a field because onActivityResult must reach the same instance whose login
        // started the authorization.
        weiboHelper = new SinaWeiboHelper(this, handler);
        weiboHelper.setBinding(true);

        bindingSinaWeiboLayout = (LinearLayout) findViewById(R.id.bindingSinaWeiboLayout);

        User user = getLoginUser();

        bindingSinaWeiboText = (TextView) findViewById(R.id.bindingSinaWeiboText);
        // A non-empty stored Weibo uid shows the unbind label; an empty one shows the bind label.
        if (!Validators.isEmpty(user.getBindingWeiboUid()))
        {
            bindingSinaWeiboText.setText(getString(R.string.accountUnbindingSinaWeibo));
        }
        else
        {
            bindingSinaWeiboText.setText(getString(R.string.accountBindingSinaWeibo));
        }

        bindingSinaWeiboLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                // The user is read again on each click instead of reusing the value read during
                // setup.
                if (Validators.isEmpty(getLoginUser().getBindingWeiboUid()))
                {
                    weiboHelper.login();
                }
                else
                {
                    new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Looper.prepare();
                            // The Boolean result travels in msg.obj and is parsed back from its
                            // string form in the handler.
                            boolean success = UserModel.unbindingWeibo(AccountActivity.this);
                            Message msg = new Message();
                            msg.obj = success;
                            msg.what = MSG_WHAT_UNBINDING;
                            handler.sendMessage(msg);
                            ThreadUtil.quitLooperLater();
                            Looper.loop();
                        }

                    }).start();

                }
            }
        });
    }

    private void unbindingWeiboResult(boolean success)
    {
        if (!success)
        {
            ToastUtil.displayTextLong(AccountActivity.this, "解绑失败");
        }
        else
        {
            bindingSinaWeiboText.setText(getString(R.string.accountBindingSinaWeibo));
            ToastUtil.displayTextLong(AccountActivity.this, "解绑成功");
        }
    }

    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // MSG_WHAT_BINDING is BaseActivity's 2000, while MSG_WHAT_BINDING_RESULT here resolves
            // to this class's 2.
            if (msg.what == MSG_WHAT_BINDING)
            {
                bindingWeibo(msg.obj);
            }
            else if (msg.what == MSG_WHAT_UNBINDING)
            {
                unbindingWeiboResult(Boolean.parseBoolean(msg.obj.toString()));
            }
            else if (msg.what == MSG_WHAT_BINDING_RESULT)
            {
                bindingWeiboResult(msg.obj);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after super so the helper can complete the authorization begun by
        // weiboHelper.login.
        weiboHelper.authorizeCallBack(requestCode, resultCode, data);
    }

    @SuppressWarnings("deprecation")
    private void initAccount()
    {
        User user = getLoginUser();

        TextView accountName = (TextView) findViewById(R.id.accountName);
        accountName.setText(user.getNickName());

        accountHead = (ImageView) findViewById(R.id.accountHead);
        // Reads USER_HEAD_PATH/<userId>.jpg; if the file is missing or cannot be decoded,
        // createFromPath returns null and the view is left without an image.
        accountHead.setImageDrawable(Drawable.createFromPath(Constants.USER_HEAD_PATH + "/" + user.getUserId() + ".jpg"));
    }

    private void bindingWeibo(Object obj)
    {
        // A null object is reported as a failed binding without any server call.
        if (obj == null)
        {
            ToastUtil.displayTextLong(AccountActivity.this, "绑定失败");
        }
        else
        {
            final com.sina.weibo.sdk.openapi.models.User weiboUser = (com.sina.weibo.sdk.openapi.models.User) obj;
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    Looper.prepare();
                    Message msg = new Message();
                    // Only the Weibo screen name is sent; whatever UserModel returns goes back
                    // unchanged as msg.obj.
                    msg.obj = UserModel.bindingWeibo(AccountActivity.this, weiboUser.screen_name);
                    msg.what = MSG_WHAT_BINDING_RESULT;
                    handler.sendMessage(msg);
                    ThreadUtil.quitLooperLater();
                    Looper.loop();
                }

            }).start();

        }
    }

    private void bindingWeiboResult(Object obj)
    {
        // Null, and any value whose string form is not "true", both report failure; only success
        // switches the label to the unbind text.
        if (obj == null)
        {
            ToastUtil.displayTextLong(AccountActivity.this, "绑定失败");
        }
        else
        {
            boolean success = Boolean.parseBoolean(obj.toString());
            if (!success)
            {
                ToastUtil.displayTextLong(AccountActivity.this, "绑定失败");
            }
            else
            {
                ToastUtil.displayTextLong(AccountActivity.this, "绑定成功");
                bindingSinaWeiboText.setText(getString(R.string.accountUnbindingSinaWeibo));
            }
        }
    }

    private ImageView accountHead;
}
