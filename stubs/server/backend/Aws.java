// Stands in for AWS Cognito Identity (JSON 1.1: GetId, GetCredentialsForIdentity, as the
// CognitoCachingCredentialsProvider's enhanced flow calls them) and the SNS query API
// (CreatePlatformEndpoint, Subscribe, SetSubscriptionAttributes, SetEndpointAttributes, XML answers),
// the calls util/RegisterEndPoint makes through the AWS Android SDK. State: Backend.data "aws".
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class Aws {

    static final String SNS_XMLNS = "http://sns.amazonaws.com/doc/2010-03-31/";
    static final Set<String> ENDPOINT_ATTRIBUTES = Set.of("CustomUserData", "Enabled", "Token");
    static final Set<String> SUBSCRIPTION_ATTRIBUTES =
            Set.of("DeliveryPolicy", "FilterPolicy", "RawMessageDelivery", "RedrivePolicy");

    /**
     * Requests are routed by the X-Amz-Target header or the form's Action alone, and the
     * Authorization signature is never checked, whereas AWS rejects any call whose SigV4 signature
     * does not verify.
     */
    static Backend.Reply handle(Backend.Call call) {
        String target = call.header("X-Amz-Target");
        if (target != null && target.startsWith("AWSCognitoIdentityService.")) {
            return cognito(target.substring(target.indexOf('.') + 1), call.json().getAsJsonObject());
        }
        String action = call.form.get("Action");
        if (action != null) {
            return sns(action, call.form);
        }
        return null;
    }

    static JsonObject aws() {
        return Backend.data.getAsJsonObject("aws");
    }

    // ---- Cognito Identity ----

    static Backend.Reply cognito(String operation, JsonObject request) {
        JsonObject pools = aws().getAsJsonObject("identityPools");
        switch (operation) {
            case "GetId": {
                String poolId = string(request, "IdentityPoolId");
                JsonObject pool = poolId == null ? null : pools.getAsJsonObject(poolId);
                if (pool == null) {
                    return cognitoError("ResourceNotFoundException", "IdentityPool '" + poolId + "' not found.");
                }
                // One identity is stored per pool, and every GetId caller gets that same one
                // whether or not it sends Logins, whereas Cognito gives each unauthenticated GetId
                // call a new identity.
                if (!pool.has("identityId")) {
                    pool.addProperty("identityId", poolId.substring(0, poolId.indexOf(':') + 1) + UUID.randomUUID());
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("IdentityId", pool.get("identityId").getAsString());
                return cognitoReply(answer);
            }
            case "GetCredentialsForIdentity": {
                String identityId = string(request, "IdentityId");
                boolean known = false;
                for (Map.Entry<String, JsonElement> pool : pools.entrySet()) {
                    JsonElement id = pool.getValue().getAsJsonObject().get("identityId");
                    known |= id != null && id.getAsString().equals(identityId);
                }
                if (!known) {
                    return cognitoError("ResourceNotFoundException", "Identity '" + identityId + "' not found.");
                }
                // The request's Logins map is ignored, and the keys are random strings that no AWS
                // service would accept, unlike the working temporary credentials Cognito returns.
                JsonObject credentials = new JsonObject();
                credentials.addProperty("AccessKeyId", "ASIA" + random(16));
                credentials.addProperty("SecretKey", random(40));
                credentials.addProperty("SessionToken", random(120));
                credentials.addProperty("Expiration", System.currentTimeMillis() / 1000 + 3600);
                JsonObject answer = new JsonObject();
                answer.addProperty("IdentityId", identityId);
                answer.add("Credentials", credentials);
                return cognitoReply(answer);
            }
            default:
                return null;
        }
    }

    static Backend.Reply cognitoReply(JsonObject answer) {
        return new Backend.Reply(200, "application/x-amz-json-1.1", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    static Backend.Reply cognitoError(String type, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("__type", type);
        error.addProperty("message", message);
        return new Backend.Reply(400, "application/x-amz-json-1.1", error.toString().getBytes(StandardCharsets.UTF_8));
    }

    static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static String random(int length) {
        StringBuilder out = new StringBuilder();
        while (out.length() < length) {
            out.append(UUID.randomUUID().toString().replace("-", "").toUpperCase());
        }
        return out.substring(0, length);
    }

    // ---- SNS ----

    static Backend.Reply sns(String action, Map<String, String> form) {
        JsonObject endpoints = aws().getAsJsonObject("endpoints");
        JsonObject subscriptions = aws().getAsJsonObject("subscriptions");
        switch (action) {
            case "CreatePlatformEndpoint": {
                String application = form.get("PlatformApplicationArn");
                String token = form.get("Token");
                if (application == null || token == null || token.isEmpty()) {
                    return snsError(400, "InvalidParameter", "Invalid parameter: PlatformApplicationArn and Token are required");
                }
                if (!contains("platformApplications", application)) {
                    return snsError(404, "NotFound", "PlatformApplication does not exist");
                }
                // A token already registered under the application keeps its endpoint.
                for (Map.Entry<String, JsonElement> endpoint : endpoints.entrySet()) {
                    JsonObject value = endpoint.getValue().getAsJsonObject();
                    // A repeat call with different CustomUserData or Attributes still gets the old
                    // endpoint back unchanged here, whereas SNS answers InvalidParameter when the
                    // token already has an endpoint with other attributes.
                    if (value.get("platformApplicationArn").getAsString().equals(application)
                            && token.equals(string(value.getAsJsonObject("attributes"), "Token"))) {
                        return snsReply(action, "<EndpointArn>" + xml(endpoint.getKey()) + "</EndpointArn>");
                    }
                }
                JsonObject attributes = new JsonObject();
                attributes.addProperty("Enabled", "true");
                attributes.addProperty("Token", token);
                if (form.get("CustomUserData") != null) {
                    attributes.addProperty("CustomUserData", form.get("CustomUserData"));
                }
                Backend.Reply invalid = putAttributes(attributes, form);
                if (invalid != null) {
                    return invalid;
                }
                String arn = application.replace(":app/", ":endpoint/") + "/" + UUID.randomUUID();
                JsonObject endpoint = new JsonObject();
                endpoint.addProperty("platformApplicationArn", application);
                endpoint.add("attributes", attributes);
                endpoints.add(arn, endpoint);
                return snsReply(action, "<EndpointArn>" + xml(arn) + "</EndpointArn>");
            }
            case "Subscribe": {
                String topic = form.get("TopicArn");
                String protocol = form.get("Protocol");
                String target = form.get("Endpoint");
                if (topic == null || !contains("topics", topic)) {
                    return snsError(404, "NotFound", "Topic does not exist");
                }
                // Only the application protocol is accepted here, whereas SNS also subscribes sqs,
                // lambda, http, https, email and sms endpoints.
                if (!"application".equals(protocol)) {
                    return snsError(400, "InvalidParameter", "Invalid parameter: Protocol");
                }
                if (target == null || !endpoints.has(target)) {
                    return snsError(404, "NotFound", "Endpoint does not exist");
                }
                for (Map.Entry<String, JsonElement> subscription : subscriptions.entrySet()) {
                    JsonObject value = subscription.getValue().getAsJsonObject();
                    if (value.get("topicArn").getAsString().equals(topic)
                            && value.get("endpoint").getAsString().equals(target)
                            && value.get("protocol").getAsString().equals(protocol)) {
                        return snsReply(action, "<SubscriptionArn>" + xml(subscription.getKey()) + "</SubscriptionArn>");
                    }
                }
                String arn = topic + ":" + UUID.randomUUID();
                JsonObject subscription = new JsonObject();
                subscription.addProperty("topicArn", topic);
                subscription.addProperty("endpoint", target);
                subscription.addProperty("protocol", protocol);
                subscription.add("attributes", new JsonObject());
                subscriptions.add(arn, subscription);
                return snsReply(action, "<SubscriptionArn>" + xml(arn) + "</SubscriptionArn>");
            }
            case "SetSubscriptionAttributes": {
                String arn = form.get("SubscriptionArn");
                String name = form.get("AttributeName");
                String value = form.get("AttributeValue");
                if (arn == null || !subscriptions.has(arn)) {
                    return snsError(404, "NotFound", "Subscription does not exist");
                }
                // Only these four names are allowed here, so a name that SNS accepts, such as
                // FilterPolicyScope, gets InvalidParameter from this stub.
                if (name == null || !SUBSCRIPTION_ATTRIBUTES.contains(name)) {
                    return snsError(400, "InvalidParameter", "Invalid parameter: AttributeName");
                }
                if (name.equals("FilterPolicy") && !isJsonObject(value)) {
                    return snsError(400, "InvalidParameter", "Invalid parameter: FilterPolicy: not a JSON object");
                }
                subscriptions.getAsJsonObject(arn).getAsJsonObject("attributes").addProperty(name, value == null ? "" : value);
                return snsReply(action, null);
            }
            case "SetEndpointAttributes": {
                String arn = form.get("EndpointArn");
                if (arn == null || !endpoints.has(arn)) {
                    return snsError(404, "NotFound", "Endpoint does not exist");
                }
                JsonObject attributes = endpoints.getAsJsonObject(arn).getAsJsonObject("attributes");
                JsonObject changed = attributes.deepCopy();
                Backend.Reply invalid = putAttributes(changed, form);
                if (invalid != null) {
                    return invalid;
                }
                endpoints.getAsJsonObject(arn).add("attributes", changed);
                return snsReply(action, null);
            }
            default:
                return null;
        }
    }

    /** Copies the form's Attributes.entry.N.key/value pairs into the endpoint's attributes. */
    static Backend.Reply putAttributes(JsonObject attributes, Map<String, String> form) {
        for (int n = 1; form.containsKey("Attributes.entry." + n + ".key"); n++) {
            String key = form.get("Attributes.entry." + n + ".key");
            String value = form.getOrDefault("Attributes.entry." + n + ".value", "");
            if (!ENDPOINT_ATTRIBUTES.contains(key)
                    || key.equals("Enabled") && !value.equals("true") && !value.equals("false")
                    || key.equals("Token") && value.isEmpty()) {
                return snsError(400, "InvalidParameter", "Invalid parameter: Attributes Reason: " + key);
            }
            attributes.addProperty(key, value);
        }
        return null;
    }

    static boolean contains(String key, String value) {
        return aws().getAsJsonArray(key).contains(new JsonPrimitive(value));
    }

    static boolean isJsonObject(String text) {
        try {
            return text != null && JsonParser.parseString(text).isJsonObject();
        } catch (RuntimeException e) {
            return false;
        }
    }

    static Backend.Reply snsReply(String action, String result) {
        String body = "<" + action + "Response xmlns=\"" + SNS_XMLNS + "\">"
                + (result == null ? "" : "<" + action + "Result>" + result + "</" + action + "Result>")
                + "<ResponseMetadata><RequestId>" + UUID.randomUUID() + "</RequestId></ResponseMetadata>"
                + "</" + action + "Response>";
        return new Backend.Reply(200, "text/xml", body.getBytes(StandardCharsets.UTF_8));
    }

    static Backend.Reply snsError(int status, String code, String message) {
        String body = "<ErrorResponse xmlns=\"" + SNS_XMLNS + "\"><Error><Type>Sender</Type>"
                + "<Code>" + code + "</Code><Message>" + xml(message) + "</Message></Error>"
                + "<RequestId>" + UUID.randomUUID() + "</RequestId></ErrorResponse>";
        return new Backend.Reply(status, "text/xml", body.getBytes(StandardCharsets.UTF_8));
    }

    static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
