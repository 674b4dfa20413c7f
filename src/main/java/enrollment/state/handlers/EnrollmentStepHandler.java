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

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import java.net.MalformedURLException;

@Metadata(bv={1, 0, 3}, d1={"\0j\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\t\n\u0002\u0018\u0002\n\u0002\b\t\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\b&\u0018\0 6*\b\b\0\u0010\u0001*\u00020\u00022\u00020\u0003:\u000256B7\b\u0004\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00028\0\u0012\u0006\u0010\u0007\u001a\u00020\b\u0012\u0006\u0010\t\u001a\u00020\n\u0012\u000e\b\u0002\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\r0\f\u00a2\u0006\u0002\u0010\u000eJ\u0012\u0010\u001c\u001a\u0004\u0018\u00010\r2\u0006\u0010\u001d\u001a\u00020\u0017H\u0014J\b\u0010\u001e\u001a\u00020\u0017H\u0002J\r\u0010\u001f\u001a\u00028\0H\u0016\u00a2\u0006\u0002\u0010\u0014J\b\u0010 \u001a\u00020!H\u0002J\u0010\u0010\"\u001a\u00020#2\u0006\u0010$\u001a\u00020%H\u0016J\u0012\u0010&\u001a\u00020!2\b\u0010\u001d\u001a\u0004\u0018\u00010\u0017H$J\u0012\u0010'\u001a\u00020!2\b\u0010\u0016\u001a\u0004\u0018\u00010\u0017H\u0002J\u0012\u0010(\u001a\u00020)2\b\u0010\u001d\u001a\u0004\u0018\u00010\u0017H\u0014J\u0012\u0010*\u001a\u00020!2\b\u0010\u001d\u001a\u0004\u0018\u00010\u0017H$J\b\u0010+\u001a\u00020!H\u0016J\b\u0010,\u001a\u00020#H\u0002J\u0015\u0010\u001a\u001a\u00020#2\u0006\u0010\t\u001a\u00020-H\u0001\u00a2\u0006\u0002\b.J\b\u0010/\u001a\u00020!H\u0016J.\u00100\u001a\u00020!2\b\b\u0002\u00101\u001a\u0002022\u001a\b\u0002\u00103\u001a\u0014\u0012\n\u0012\b\u0012\u0004\u0012\u00028\u00000\0\u0012\u0004\u0012\u00020#04H\u0007R\u0014\u0010\u0004\u001a\u00020\u0005X\u0084\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u000f\u0010\u0010R\u0014\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\r0\fX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\u0007\u001a\u00020\bX\u0084\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0011\u0010\u0012R\u0013\u0010\u0006\u001a\u00028\0\u00a2\u0006\n\n\u0002\u0010\u0015\u001a\u0004\b\u0013\u0010\u0014R\u0010\u0010\u0016\u001a\u0004\u0018\u00010\u0017X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001a\u0010\t\u001a\u00020\nX\u0084\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0018\u0010\u0019\"\u0004\b\u001a\u0010\u001b\u00a8\u00067"}, d2={"Lcom/lanrilor/agent/enrollmentv2/model/state/handlers/EnrollmentStepHandler;", "T", "Lcom/lanrilor/agent/enrollmentv2/model/data/IEnrollmentRequestData;", "Lcom/lanrilor/agent/enrollmentv2/model/state/handlers/IEnrollmentStepHandler;", "afwApp", "Lcom/lanrilor/afw/lib/AfwApp;", "data", "configurationManager", "Lcom/lanrilor/agent/ConfigurationManager;", "enrollmentMessage", "Lcom/lanrilor/agent/enrollmentv2/model/IEnrollmentMessage;", "configHandler", "Lcom/lanrilor/agent/enrollmentv2/model/state/handlers/ResponseConfigHandler;", "Lcom/lanrilor/agent/enrollmentv2/model/data/NextStepBaseResponse;", "(Lcom/lanrilor/afw/lib/AfwApp;Lcom/lanrilor/agent/enrollmentv2/model/data/IEnrollmentRequestData;Lcom/lanrilor/agent/ConfigurationManager;Lcom/lanrilor/agent/enrollmentv2/model/IEnrollmentMessage;Lcom/lanrilor/agent/enrollmentv2/model/state/handlers/ResponseConfigHandler;)V", "getAfwApp", "()Lcom/lanrilor/afw/lib/AfwApp;", "getConfigurationManager", "()Lcom/lanrilor/agent/ConfigurationManager;", "getData", "()Lcom/lanrilor/agent/enrollmentv2/model/data/IEnrollmentRequestData;", "Lcom/lanrilor/agent/enrollmentv2/model/data/IEnrollmentRequestData;", "enrollmentBaseResponseMessage", "Lcom/lanrilor/agent/enrollmentv2/model/data/EnrollmentBaseResponseMessage;", "getEnrollmentMessage", "()Lcom/lanrilor/agent/enrollmentv2/model/IEnrollmentMessage;", "setEnrollmentMessage", "(Lcom/lanrilor/agent/enrollmentv2/model/IEnrollmentMessage;)V", "getNextStepPayload", "response", "getServerFailureResponseWithStatus", "getStepData", "handleForbiddenResult", "Lcom/lanrilor/agent/enrollmentv2/model/EnrollmentStepResult;", "inflateData", "", "jsonObject", "Lorg/json/JSONObject;", "onFailure", "onResponse", "onServerForbidden", "", "onSuccess", "process", "send", "Lcom/lanrilor/agent/enrollmentv2/model/EnrollmentMessage;", "setEnrollmentMessage$android_for_work_release", "validateData", "validateDataImpl", "validationFailureResultCode", "", "preEvaluator", "Lkotlin/Function1;", "BaseCreator", "Companion", "android-for-work_release"}, k=1, mv={1, 1, 16})
public abstract class EnrollmentStepHandler<T extends EnrollmentRequest>
  implements IEnrollmentStepHandler
{
  public final AfwApp afwApp;
  public EnrollmentResponseMessage enrollmentBaseResponseMessage;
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
    if (403 == enrollmentMessage.getResponseStatusCode()) {
      return handleForbiddenResult();
    }
    return onResponse2(enrollmentBaseResponseMessage);
  }
  
  public final EnrollmentStepResult handleForbiddenResult()
  {
    if (onServerForbidden(enrollmentBaseResponseMessage))
    {
      ConfigurationManager manager = configurationManager;
      String userAgent = AfwApp.getUserAgentString();
      Intrinsics.checkExpressionValueIsNotNull(userAgent, "AfwApp.getUserAgentString()");
      enrollmentMessage = ((EnrollmentMessage2)new EnrollmentMessage(manager, userAgent));
      sendRequest();
    }
    return onResponse2(enrollmentBaseResponseMessage);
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
    IEnrollmentStepHandler.Result2.inflateStepData(this, jsonObject);
    enrollmentMessage.initData(data);
  }
  
  public final EnrollmentResponseMessage getServerFailureResponseWithStatus()
  {
    EnrollmentResponseMessage failureResponse = new EnrollmentResponseMessage(null, null, 0, null, null, 0, 0, 127, null);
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
    onFailure(enrollmentBaseResponseMessage);
    return false;
  }
  
  public abstract EnrollmentStepResult onSuccess(EnrollmentResponseMessage response);
  
  public EnrollmentStepResponse getNextStepPayload(EnrollmentResponseMessage response)
  {
    Intrinsics.checkParameterIsNotNull(response, "response");
    return response.getNextStepBaseResponse();
  }
  
  public final EnrollmentStepResult onResponse2(EnrollmentResponseMessage response)
  {
    EnrollmentResponseMessage emptyMessageData = null;
    Reporter.info("EnrollmentStepHandler", "onResponse() ", null, 4, null);
    if (200 != enrollmentMessage.getResponseStatusCode())
    {
      return new EnrollmentStepResult(data.getEnrollmentRequestType(), 4, response == null ? getServerFailureResponseWithStatus() : response);
    }
    if (response != null)
    {
      EnrollmentStepResponse nextStep = getNextStepPayload(response);
      if (nextStep != null)
      {
        Reporter.info("EnrollmentStepHandler", "onResponse() calling handleConfigurations ", null, 4, null);
        configHandler.handleConfigurations(nextStep);
      }
    }
    EnrollmentStatus status;
    EnrollmentStepResult result;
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
