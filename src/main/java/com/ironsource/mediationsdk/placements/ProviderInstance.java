package com.ironsource.mediationsdk.placements;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON params of one provider instance, plus its bid data and priorities. JSON objects are
 * held by reference, not copied.
 */
public final class ProviderInstance {

    private String providerName;
    private String instanceId;
    private String instanceName;
    private JSONObject requestParams;
    private JSONObject responseParams;
    private JSONObject configParams;
    private JSONObject settings;
    private String serverData;
    private String bidId;
    private boolean bidding;
    private int priority;
    private int loadPriority;
    private int showPriority;

    /**
     * The instance id and instance name both equal the provider name, and every params object
     * starts empty, so the put methods work at once.
     */
    public ProviderInstance(final String providerName) {
        this.providerName = providerName;
        instanceId = providerName;
        instanceName = providerName;
        requestParams = new JSONObject();
        responseParams = new JSONObject();
        configParams = new JSONObject();
        settings = new JSONObject();
        // -1 marks a priority that has not been set.
        priority = -1;
        loadPriority = -1;
        showPriority = -1;
    }

    /**
     * The JSON arguments are stored as given. A null argument stays null, and a later put on that
     * object throws NullPointerException, which the JSONException catch does not handle.
     */
    public ProviderInstance(final String providerName, final String instanceName, final JSONObject settings,
                            final JSONObject requestParams, final JSONObject responseParams,
                            final JSONObject configParams) {

        this.providerName = providerName;
        // The instance id comes from the provider name, not from the instance name.
        instanceId = providerName;
        this.instanceName = instanceName;
        this.requestParams = requestParams;
        this.responseParams = responseParams;
        this.configParams = configParams;
        this.settings = settings;
        priority = -1;
        loadPriority = -1;
        showPriority = -1;
    }

    /**
     * The JSON objects are shared with the source instance, so a put on either shows in both.
     * Server data, bid id and bidding are not copied and start as null, null and false.
     */
    public ProviderInstance(ProviderInstance instance) {
        providerName = instance.providerName;
        instanceId = instance.providerName;
        instanceName = instance.instanceName;
        requestParams = instance.requestParams;
        responseParams = instance.responseParams;
        configParams = instance.configParams;
        settings = instance.settings;
        priority = instance.priority;
        loadPriority = instance.loadPriority;
        showPriority = instance.showPriority;
    }

    /**
     * Gets provider name.
     *
     * @return the provider name
     */
    public final String getProviderName() {
        return providerName;
    }

    /**
     * Gets request params.
     *
     * @return the request params
     */
    public final JSONObject getRequestParams() {
        return requestParams;
    }

    /**
     * Gets instance name.
     *
     * @return the instance name
     */
    public final String getInstanceName() {
        return instanceName;
    }

    /**
     * Sets request params.
     *
     * @param requestParams the request params
     */
    public final void setRequestParams(final JSONObject requestParams) {
        // Replaces the whole object rather than merging into it.
        this.requestParams = requestParams;
    }

    /**
     * Put request param.
     *
     * @param key   the key
     * @param value the value
     */
    public final void putRequestParam(final String key, final Object value) {
        // JSONObject.put throws JSONException for a null key or a non-finite number. The error is
        // printed and the params stay unchanged; a null value removes the key.
        try {
            requestParams.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets response params.
     *
     * @return the response params
     */
    public final JSONObject getResponseParams() {
        return responseParams;
    }

    /**
     * Sets response params.
     *
     * @param responseParams the response params
     */
    public final void setResponseParams(final JSONObject responseParams) {
        this.responseParams = responseParams;
    }

    /**
     * Put response param.
     *
     * @param key   the key
     * @param value the value
     */
    public final void putResponseParam(final String key, final Object value) {
        try {
            this.responseParams.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets config params.
     *
     * @return the config params
     */
    public final JSONObject getConfigParams() {
        return configParams;
    }

    /**
     * Sets config params.
     *
     * @param configParams the config params
     */
    public final void setConfigParams(final JSONObject configParams) {
        this.configParams = configParams;
    }

    /**
     * Put config param.
     *
     * @param key   the key
     * @param value the value
     */
    public final void putConfigParam(final String key, final Object value) {
        try {
            configParams.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets server data.
     *
     * @param serverData the server data
     */
    public final void setServerData(final String serverData) {
        this.serverData = serverData;
    }

    /**
     * Gets server data.
     *
     * @return the server data
     */
    public final String getServerData() {
        return serverData;
    }

    /**
     * Sets bid id.
     *
     * @param bidId the bid id
     */
    public final void setBidId(final String bidId) {
        this.bidId = bidId;
    }

    /**
     * Gets bid id.
     *
     * @return the bid id
     */
    public final String getBidId() {
        return bidId;
    }

    /**
     * Sets bidding.
     *
     * @param bidding the bidding
     */
    public final void setBidding(final boolean bidding) {
        this.bidding = bidding;
    }

    /**
     * Is bidding boolean.
     *
     * @return the boolean
     */
    public final boolean isBidding() {
        return bidding;
    }

    /**
     * Gets instance id.
     *
     * @return the instance id
     */
    public final String getInstanceId() {
        return instanceId;
    }

    /**
     * Sets show priority.
     *
     * @param priority the priority
     */
    public final void setShowPriority(int priority) {
        showPriority = priority;
    }

    /**
     * Sets load priority.
     *
     * @param priority the priority
     */
    public final void setLoadPriority(final int priority) {
        loadPriority = priority;
    }

    /**
     * Sets priority.
     *
     * @param priority the priority
     */
    public final void setPriority(final int priority) {
        this.priority = priority;
    }

}
