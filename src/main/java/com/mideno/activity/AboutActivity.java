/*
 * Shows the about screen: the app version, a channel-number toast on a long press of the logo, and
 * an email row that opens a mail app addressed to the text after the full-width colon in the email
 * label.
 */
package com.mideno.activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mideno.R;
import com.mideno.common.Config;
import com.mideno.model.SettingModel;
import com.mideno.util.ToastUtil;

import java.util.List;

public class AboutActivity extends BaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        initTop(getString(R.string.menuAbout));

        // 长按显示渠道信息
        ImageView logoImage = (ImageView) findViewById(R.id.aboutLogoImage);
        logoImage.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View arg0)
            {
                ToastUtil.displayTextLong(AboutActivity.this, "渠道号:" + Config.getPartnerNo(AboutActivity.this));
                return true;
            }
        });

        TextView versionView = (TextView) findViewById(R.id.settingAboutVersion);
        String versionNo = Config.getVersionNo(this);
        // Keeps what follows the last "_V": "x_V2.1.0" gives "2.1.0"; with no "_V", lastIndexOf is
        // -1, the start index becomes 1 and only the first character is dropped.
        versionView.setText("version " + versionNo.substring(versionNo.lastIndexOf("_V") + 2));
        // Night mode dims the version text to half opacity.
        versionView.setAlpha(SettingModel.getSetting(this).getNightModel() ? 0.5F : 1.0F);

        RelativeLayout telLayout = (RelativeLayout) findViewById(R.id.aboutTelLayout);
        telLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {

            }
        });

        RelativeLayout emailLayout = (RelativeLayout) findViewById(R.id.aboutEmailLayout);
        emailLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                // If the label has no full-width colon, lastIndexOf gives -1, the substring starts
                // at 0 and the whole label is used as the address.
                String emailTxt = ((TextView) findViewById(R.id.settingAboutEmailTxt)).getText().toString();
                // 取全角冒号之后的邮箱地址
                String toEmail = emailTxt.substring(emailTxt.lastIndexOf("：") + 1);

                Intent sendTo = new Intent(Intent.ACTION_SENDTO);
                sendTo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The address is URI-encoded so characters such as spaces or + survive inside the
                // mailto URI.
                sendTo.setData(Uri.parse("mailto:" + Uri.encode(toEmail)));
                List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(sendTo, 0);
                // ACTION_SENDTO is used only when some activity resolves the mailto URI; otherwise
                // a plain-text ACTION_SEND chooser is offered with the address in EXTRA_EMAIL, so
                // the tap still leads somewhere when no mail app matches.
                if (!resolveInfos.isEmpty())
                {
                    startActivity(sendTo);
                }
                else
                {
                    Intent send = new Intent(Intent.ACTION_SEND);
                    send.setType("text/plain");
                    send.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    send.putExtra(Intent.EXTRA_EMAIL, new String[] { toEmail });
                    startActivity(Intent.createChooser(send, "请选择邮件发送程序"));
                }
            }
        });

    }

    @Override
    protected void initModel(boolean nightModel)
    {

    }

}
