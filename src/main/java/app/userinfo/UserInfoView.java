/*
 * View contract that shows a UserInfo, can be dismissed and supplies its Context.
 */
package app.userinfo;

import android.content.Context;

import com.evsanor.android.view.model.UserInfo;

public interface UserInfoView {
    void dismiss();

    void setUserInfo(UserInfo userInfo);

    Context getContext();
}
