/*
 * Presenter for the customer-service feedback form: validateFeedback checks the input and reports
 * to the SaveResultCallback, and sendFeedback submits it through ServiceModule with a loading
 * indicator around the request. sendFeedback does not call validateFeedback itself.
 */
package net.zenvalix.coil.presenter;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import net.zenvalix.coil.R;
import net.zenvalix.coil.callback.SaveResultCallback;
import net.zenvalix.coil.server.ServiceModule;
import net.zenvalix.coil.server.type.EnumAppPlatform;
import net.zenvalix.coil.server.type.EnumQuestionType;
import net.zenvalix.coil.service.AppCore;
import net.zenvalix.coil.utils.ResourceStrings;

import com.prirator.base.response.BaseResponse;

public class FeedbackPresenter extends BasePresenter {

    private SaveResultCallback view;

    public FeedbackPresenter(SaveResultCallback view) {
        this.view = view;
    }

    public void sendFeedback(int customerId, EnumAppPlatform enumAppPlatform, EnumQuestionType enumQuestionType, String sendValue, String phoneNumber, String mailAddress, String extra) {

        // Loading is shown before the request and hidden in both listeners, so the indicator comes
        // down after either outcome.
        view.showLoading(true);
        request = AppCore.getUserApi().getModule(ServiceModule.class).Feedback(customerId, enumAppPlatform, enumQuestionType, sendValue, phoneNumber, mailAddress, extra, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                view.showLoading(false);
                // The BaseResponse goes to onFailure whatever its status, leaving the view to
                // inspect it.
                view.onFailure(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.showLoading(false);

            }
        });
    }

    /**
     * Checks run in order and the first failure wins, each with its own message and a false
     * result. For example customerId -1 with an empty description reports only
     * CustomerServiceReturn_6. When all pass, onResultWithMessage is called with true and an empty
     * message, so the view hears back in every case.
     */
    public boolean validateFeedback(String description, int customerId, int type) {

        boolean result = false;
        if (customerId < 0) {
            view.onResultWithMessage(false, ResourceStrings.getString2(R.string.CustomerServiceReturn_6));
        } else if (type < 0) {
            view.onResultWithMessage(false, ResourceStrings.getString2(R.string.CustomerServiceReturn_7));
        } else if (TextUtils.isEmpty(description)) {
            view.onResultWithMessage(false, ResourceStrings.getString2(R.string.CustomerServiceReturn_16));
        } else {
            view.onResultWithMessage(true, "");
            result = true;
        }
        return result;
    }
}
