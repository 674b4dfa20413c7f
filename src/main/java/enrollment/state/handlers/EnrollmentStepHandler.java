/*
 * Base class for one enrollment step: it sends the step's message, then turns the HTTP status and
 * response body into an EnrollmentStepResult. process calls sendRequest, which stores the response
 * in enrollmentBaseResponseMessage. A 403 then goes through handleForbiddenResult, and any other
 * status goes through onResponse, which applies any next-step configuration and calls the
 * subclass's onSuccess or onFailure. inflateData has to run before process, so that the request
 * data is parsed and loaded into the message.
 */
package enrollment.state.handlers;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.lanrilor.agent.enrollmentv2.model.EnrollmentMessage;

import app.config.ConfigurationManager;
import app.enrollment.message.EnrollmentRequest;
import app.enrollment.message.EnrollmentResponseMessage;
import app.enrollment.message.EnrollmentStatus;
import app.enrollment.message.EnrollmentStepResponse;
import app.enrollment.model.EnrollmentMessage2;
import app.enrollment.model.EnrollmentStepResult;
import app.res.strings.StringResources;
import app.util2.Reporter;
import app.util3.EventReporter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import java.net.MalformedURLException;

public abstract class EnrollmentStepHandler<T extends EnrollmentRequest>
  implements IEnrollmentStepHandler
{
  public final AfwApp afwApp;
  /**
   * Only sendRequest assigns this, and it is not updated when sending throws.
   */
  public EnrollmentResponseMessage enrollmentBaseResponseMessage;
  /**
   * Not final, because handleForbiddenResult may replace it before resending.
   */
  public EnrollmentMessage2 enrollmentMessage;
  public final ResponseConfigHandler<EnrollmentStepResponse> configHandler;
  public final ConfigurationManager configurationManager;
  public final T data;
  
  static
  {
    new EnrollmentStepHandler.Companion(null);
  }
  
  public EnrollmentStepHandler(AfwApp afwApp, T data, ConfigurationManager configurationManager, EnrollmentMessage2 enrollmentMessage, ResponseConfigHandler<EnrollmentStepResponse> configHandler)
  {
    this.afwApp = afwApp;
    this.data = data;
    this.configurationManager = configurationManager;
    this.enrollmentMessage = enrollmentMessage;
    this.configHandler = configHandler;
  }
  
  // Bit 0x10 of defaultsMask means no config handler was given; one is built from the configuration manager.
  @SuppressWarnings("unchecked")
  public EnrollmentStepHandler(AfwApp afwApp, EnrollmentRequest data, ConfigurationManager configurationManager, EnrollmentMessage2 enrollmentMessage, ResponseConfigHandler configHandler, int defaultsMask, DefaultConstructorMarker marker)
  {
    this(afwApp, (T)data, configurationManager, enrollmentMessage, (defaultsMask & 0x10) != 0 ? new ResponseConfigHandler(configurationManager) : configHandler);
  }
  
  @Override
  public EnrollmentStepResult process()
  {
    sendRequest();
    // The status is read from the message rather than the response body, so a 403 is caught even
    // when no body was parsed.
    if (403 == enrollmentMessage.getResponseStatusCode()) {
      return handleForbiddenResult();
    }
    return onResponse(enrollmentBaseResponseMessage);
  }
  
  public final EnrollmentStepResult handleForbiddenResult()
  {
    // By default onServerForbidden returns false, so only an override that returns true gets a
    // retry. The retry happens once, and its outcome, including another 403, goes straight to
    // onResponse, which treats any non-200 status as failure code 4.
    if (onServerForbidden(enrollmentBaseResponseMessage))
    {
      ConfigurationManager manager = configurationManager;
      String userAgent = AfwApp.getUserAgentString();
      Intrinsics.checkExpressionValueIsNotNull(userAgent, "AfwApp.getUserAgentString()");
      enrollmentMessage = ((EnrollmentMessage2)new EnrollmentMessage(manager, userAgent));
      sendRequest();
    }
    return onResponse(enrollmentBaseResponseMessage);
  }
  
  @Override
  public T getStepData()
  {
    return data;
  }
  
  public final T getData()
  {
    return data;
  }
  
  @Override
  public void inflateData(JSONObject jsonObject)
  {
    Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
    // The JSON is parsed into data first, so that initData receives the filled-in request.
    IEnrollmentStepHandler.Result2.inflateStepData(this, jsonObject);
    enrollmentMessage.initData(data);
  }
  
  public final EnrollmentResponseMessage getServerFailureResponseWithStatus()
  {
    // The Fail status is paired with a message chosen by connectivity: a host-connection error
    // when the network is up, a no-internet message when it is down.
    EnrollmentResponseMessage failureResponse = new EnrollmentResponseMessage();
    failureResponse.getStatus().setStatusCode(EnrollmentEnums.EnrollmentStatus.Fail.getIntValue());
    EnrollmentStatus status = failureResponse.getStatus();
    String message;
    if (EventReporter.isNetworkConnected(afwApp))
    {
      message = afwApp.getString(StringResources.error_in_connecting_to_host_please_try_again);
      Intrinsics.checkExpressionValueIsNotNull(message, "afwApp.getString(R.strin\u2026to_host_please_try_again)");
    }
    else
    {
      message = afwApp.getString(StringResources.no_internet_connection);
      Intrinsics.checkExpressionValueIsNotNull(message, "afwApp.getString(R.string.no_internet_connection)");
    }
    status.setMessage(message);
    return failureResponse;
  }
  
  public abstract EnrollmentStepResult onFailure(EnrollmentResponseMessage response);
  
  public boolean onServerForbidden(EnrollmentResponseMessage enrollmentBaseResponseMessage)
  {
    // The default calls onFailure only for its effects, discards the result and declines the
    // retry.
    onFailure(enrollmentBaseResponseMessage);
    return false;
  }
  
  public abstract EnrollmentStepResult onSuccess(EnrollmentResponseMessage response);
  
  public EnrollmentStepResponse getNextStepPayload(EnrollmentResponseMessage response)
  {
    Intrinsics.checkParameterIsNotNull(response, "response");
    return response.getNextStepBaseResponse();
  }
  
  public final EnrollmentStepResult onResponse(EnrollmentResponseMessage response)
  {
    EnrollmentResponseMessage emptyMessageData = null;
    Reporter.info("EnrollmentStepHandler", "onResponse() ", null, 4, null);
    // A non-200 status yields code 4 without calling onSuccess or onFailure, and a null response
    // is replaced by the generic failure response so the result still has a status message.
    if (200 != enrollmentMessage.getResponseStatusCode())
    {
      return new EnrollmentStepResult(data.getEnrollmentRequestType(), 4, response == null ? getServerFailureResponseWithStatus() : response);
    }
    if (response != null)
    {
      // Configuration is applied before success or failure is decided, so a failing response still
      // applies its next-step payload.
      EnrollmentStepResponse nextStep = getNextStepPayload(response);
      if (nextStep != null)
      {
        Reporter.info("EnrollmentStepHandler", "onResponse() calling handleConfigurations ", null, 4, null);
        configHandler.handleConfigurations(nextStep);
      }
    }
    EnrollmentStatus status;
    EnrollmentStepResult result;
    // Success needs a non-null response, a non-null status and the Success status code. Anything
    // else, including a null response, goes to onFailure.
    if (response != null && (status = response.getStatus()) != null && status.getStatusCode() == EnrollmentEnums.EnrollmentStatus.Success.getIntValue())
    {
      Reporter.info("EnrollmentStepHandler", "success: " + response, null, 4, null);
      result = onSuccess(response);
    }
    else
    {
      if (response != null) {
        response.setHeader(null);
      }
      Reporter.error("EnrollmentStepHandler", "failure: " + response, null, 4, null);
      result = onFailure(response);
    }
    // A result whose status message is empty gets the generic server failure message.
    EnrollmentResponseMessage resultData = result.getData();
    // Only a zero-length message is replaced. A null message or a null status stays as it is, and
    // the replacement text comes from the connectivity check.
    if (resultData != null)
    {
      boolean messageEmpty = false;
      EnrollmentStatus resultStatus = resultData.getStatus();
      if (resultStatus != null)
      {
        String message = resultStatus.getMessage();
        if (message != null && message.length() == 0) {
          messageEmpty = true;
        }
      }
      if (messageEmpty) {
        emptyMessageData = resultData;
      }
    }
    if (emptyMessageData != null)
    {
      EnrollmentStatus resultStatus = emptyMessageData.getStatus();
      if (resultStatus != null) {
        resultStatus.setMessage(getServerFailureResponseWithStatus().getStatus().getMessage());
      }
    }
    return result;
  }
  
  public final void sendRequest()
  {
    try
    {
      enrollmentMessage.send();
      enrollmentMessage.processHeaders();
      enrollmentBaseResponseMessage = enrollmentMessage.getResponse();
    }
    catch (MalformedURLException exception)
    {
      // The exception is only logged. process then decides the outcome from the message's status
      // code.
      Reporter.error("EnrollmentStepHandler", "A malformed url exception occurred in promptPrivacyTerms during send.", exception);
    }
  }
  
  public abstract static class BaseCreator
    extends IEnrollmentStepHandler.Creator<EnrollmentStepHandler<?>>
  {
  }
  
  public static final class Companion {
    public Companion() {}
    
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
