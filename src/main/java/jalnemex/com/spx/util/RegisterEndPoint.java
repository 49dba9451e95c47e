/*
 * Registers or updates an Amazon SNS mobile push endpoint for one device token and email in the
 * background, then records the outcome in Realm on the main thread. With isEnabled set,
 * doInBackground creates a new endpoint, subscribes it to a topic with an email filter policy and
 * sets its Token and Enabled attributes. Otherwise it only rewrites those attributes on the passed
 * endPointArn, and the update flag forces Enabled to "true". It returns {token, endPointArn}, or
 * null on any exception, and onPostExecute uses that result and the two flags to insert a new row
 * or disable an existing one.
 */
package jalnemex.com.spx.util;

import android.content.Context;
import android.os.AsyncTask;

import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;
import com.amazonaws.services.sns.model.SetEndpointAttributesRequest;
import com.amazonaws.services.sns.model.SetSubscriptionAttributesRequest;
import com.amazonaws.services.sns.model.SubscribeRequest;
import com.amazonaws.services.sns.model.SubscribeResult;

import io.realm.Realm;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jalnemex.com.spx.model.SNSEndpointStorage;

public class RegisterEndPoint extends AsyncTask<String[], String, String[]> {
    private String email, token, endPointArn;
    /**
     * Both flags default to false and each constructor sets only one, so an update run always has
     * isEnabled false and an enable/disable run always has update false.
     */
    private boolean update = false, isEnabled = false;
    private Context context;


    /**
     * Update run: the else branch writes Enabled "false", then the update block overwrites it with
     * "true" on the given endPointArn; onPostExecute matches neither branch and writes nothing.
     */
    public RegisterEndPoint(Context app, String email, String token, String endPointArn, boolean update){
        this.email = email;
        this.token = token;
        this.endPointArn = endPointArn;
        this.update = update;
        this.context = app;
    }
    /**
     * Enable/disable run: true creates a fresh endpoint that replaces the passed endPointArn, and
     * false disables the passed endpoint.
     */
    public RegisterEndPoint(String email, String token, Context app, boolean isEnabled, String endPointArn){
        this.email = email;
        this.token = token;
        this.context = app;
        this.isEnabled = isEnabled;
        this.endPointArn = endPointArn;
    }

    @Override
    protected String[] doInBackground(String[]... params) {
        try {
            AmazonSNSClient snsClient = Helper.getAmazonSNSClient(context);
            // The region is fixed to us-west-2, the same region as both ARNs used below.
            Region reg = Region.getRegion(Regions.US_WEST_2);
            snsClient.setRegion(reg);
            String platformApplicationArn = "arn:aws:sns:us-west-2:YOUR_ACCOUNT_ID:app/GCM/YOUR_PLATFORM_APPLICATION";
            Map<String, String> platformEndpointAttributes = new HashMap<>();
            if(isEnabled) {
                platformEndpointAttributes.put("Token", token);
                CreatePlatformEndpointRequest createPlatformEndpointRequest = new CreatePlatformEndpointRequest();
                createPlatformEndpointRequest.setCustomUserData(email);
                createPlatformEndpointRequest.setToken(token);
                createPlatformEndpointRequest.setPlatformApplicationArn(platformApplicationArn);
                final CreatePlatformEndpointResult createEndpointResponse = snsClient
                        .createPlatformEndpoint(createPlatformEndpointRequest);
                // The field is reassigned so the subscribe call, setEndpointAttributes and the row
                // stored in onPostExecute all refer to the new endpoint.
                this.endPointArn = createEndpointResponse.getEndpointArn();
                SubscribeResult subscription = snsClient.subscribe(new SubscribeRequest().withTopicArn("arn:aws:sns:us-west-2:YOUR_ACCOUNT_ID:YOUR_TOPIC").withProtocol("application").withEndpoint(endPointArn));

                JSONArray jsonArray = new JSONArray();
                jsonArray.put(email);

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("email", jsonArray);

                    SetSubscriptionAttributesRequest setsubs = new SetSubscriptionAttributesRequest()
                            .withAttributeName("FilterPolicy").withAttributeValue(jsonObject.toString()).withSubscriptionArn(subscription.getSubscriptionArn());
                    snsClient.setSubscriptionAttributes(setsubs);
                    platformEndpointAttributes.put("Enabled", "true");
                } catch(JSONException js){
                    // The endpoint stays created and subscribed, but it is marked disabled when
                    // the policy could not be built.
                    platformEndpointAttributes.put("Enabled", "false");
                    js.printStackTrace();
                }
            } else {
                platformEndpointAttributes.put("Token", token);
                platformEndpointAttributes.put("Enabled", "false");
            }
            // Map.put replaces the earlier "Enabled" value, so an update always ends enabled with
            // the current token.
            if(update){
                platformEndpointAttributes.put("Token", token);
                platformEndpointAttributes.put("Enabled", "true");
            }
            // One call pushes the whole attribute map, so this is the single point where the
            // endpoint's token and enabled state change.
            snsClient.setEndpointAttributes(new SetEndpointAttributesRequest()
                    .withEndpointArn(endPointArn).withAttributes(platformEndpointAttributes));
            // onPostExecute reads index 1 as the endpoint ARN.
            return new String[]{token, endPointArn};
        }  catch (Exception e) {
            // Any failure, including one after the endpoint was created, returns null, so
            // onPostExecute stores nothing for the enabled case and changes nothing for the
            // disabled one.
            ErrorApiService.postError(context, "REGISTER ENDPOINT", e.getMessage() == null || e.getMessage().equals("")? "NULL" : e.getMessage(), email);
            // The report above sends "NULL" when the exception message is null or empty.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String[] tokens) {
        super.onPostExecute(tokens);
        // Only a fresh enabled registration is stored; update runs fall through both branches.
        if (isEnabled && !update) {
            // The guard skips the insert on failure (null) or when no ARN came back.
            if (tokens != null && !tokens[1].equals("")) {
                Realm realm = Realm.getDefaultInstance();
                // Realm writes must run inside a transaction, and the instance is closed only
                // after the commit.
                realm.beginTransaction();
                SNSEndpointStorage endpointStorage = new SNSEndpointStorage();
                endpointStorage.setEmail(email);
                endpointStorage.setEndpointARN(endPointArn);
                endpointStorage.setTokenFirebase(token);
                realm.insert(endpointStorage);
                realm.commitTransaction();
                realm.close();
            }
        } else if (!isEnabled && !update && tokens != null) {
                // Only the first row matching the email is disabled, once the server has disabled
                // it; with no row nothing happens.
                Realm realm = Realm.getDefaultInstance();
                SNSEndpointStorage endpointStorage = realm.where(SNSEndpointStorage.class).equalTo("email", email).findFirst();
                if (endpointStorage != null) {
                    realm.beginTransaction();
                    // This row is a managed object, so changing it requires the transaction
                    // already begun above.
                    endpointStorage.setEnabled(false);
                    realm.insertOrUpdate(endpointStorage);
                    realm.commitTransaction();
                }
                realm.close();
        }

    }
}
