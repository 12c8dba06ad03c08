/*
 * Turns the three purchase request models into JSON, and reading any of them throws. One shared
 * write method lays out five keys, and each nested subclass chooses which request values to pass.
 * V1 sends everything, V2 leaves out the order and the security code, and StoredValue sends only
 * the order and the items. The private constructor means only the classes nested here can extend
 * this one.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.Order;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseItem;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseRequestV1;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseRequestV2;
import com.belsavik.talrovo.sdk.internal.models.purchase.StoredValuePurchaseRequest;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/** Writes the FOrc purchase requests: order id (passes), items and card data; never read. */
abstract class PurchaseRequestConverter<T> extends BaseConverter<T> {

    /**
     * All three request shapes share these key names, so renaming a key changes every request at
     * once.
     */
    private static final String KEY_ORDER_ID = "orderId";
    private static final String KEY_ITEMS = "items";
    private static final String KEY_PAYMENT_TOKEN = "paymentToken";
    private static final String KEY_SECURITY_CODE = "securityCode";
    private static final String KEY_EMAIL_ADDRESS = "emailAddress";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    private PurchaseRequestConverter(@Nonnull final Class<T> modelClass, @Nonnull final JsonConverterUtils utils) {
        super(modelClass);
        this.jsonConverterUtils = utils;
    }

    /**
     * Always throws a JSONException naming the model class, for example "PurchaseRequestV1 is only
     * written", so any attempt to read a request back fails.
     */
    @Nonnull
    @Override
    protected T convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        throw new JSONException(getModelClass().getSimpleName() + " is only written");
    }

    /**
     * Puts the five keys into a new object. Every value except items may be null, and the
     * putString of JsonConverterUtils decides what a null becomes. A null order gives a null order
     * id instead of throwing.
     */
    @Nonnull
    JSONObject write(@Nullable final Order order, @Nonnull final List<PurchaseItem> items,
                     @Nullable final String token, @Nullable final String securityCode,
                     @Nullable final String emailAddress) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putString(jsonObject, KEY_ORDER_ID, order == null ? null : order.getOrderId());
        jsonConverterUtils.putJSONArray(jsonObject, KEY_ITEMS, items);
        jsonConverterUtils.putString(jsonObject, KEY_PAYMENT_TOKEN, token);
        jsonConverterUtils.putString(jsonObject, KEY_SECURITY_CODE, securityCode);
        jsonConverterUtils.putString(jsonObject, KEY_EMAIL_ADDRESS, emailAddress);
        return jsonObject;
    }

    static class V1 extends PurchaseRequestConverter<PurchaseRequestV1> {

        V1(@Nonnull final JsonConverterUtils utils) {
            super(PurchaseRequestV1.class, utils);
        }

        @Nonnull
        @Override
        protected JSONObject convertModelToJSONObject(@Nonnull final PurchaseRequestV1 request) throws JSONException {
            // V1 takes the token, security code and email address from the request's payment data,
            // so that payment data must be non-null here.
            return write(request.getOrder(), request.getItems(), request.getPaymentData().getToken(),
                    request.getPaymentData().getSecurityCode(), request.getPaymentData().getEmailAddress());
        }
    }

    static class V2 extends PurchaseRequestConverter<PurchaseRequestV2> {

        V2(@Nonnull final JsonConverterUtils utils) {
            super(PurchaseRequestV2.class, utils);
        }

        @Nonnull
        @Override
        protected JSONObject convertModelToJSONObject(@Nonnull final PurchaseRequestV2 request) throws JSONException {
            // V2 reads its payment data only for the token and the email address, and passes null
            // for both the order and the security code.
            return write(null, request.getItems(), request.getPaymentData().getToken(), null,
                    request.getPaymentData().getEmailAddress());
        }
    }

    static class StoredValue extends PurchaseRequestConverter<StoredValuePurchaseRequest> {

        StoredValue(@Nonnull final JsonConverterUtils utils) {
            super(StoredValuePurchaseRequest.class, utils);
        }

        @Nonnull
        @Override
        protected JSONObject convertModelToJSONObject(@Nonnull final StoredValuePurchaseRequest request)
                throws JSONException {
            // All three payment fields are null here, and only the order and the items come from
            // the request.
            return write(request.getOrder(), request.getItems(), null, null, null);
        }
    }
}
