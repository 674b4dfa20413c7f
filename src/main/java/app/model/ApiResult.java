/*
 * Holds an API outcome as a status code together with a response or an error.
 */
package app.model;

public class ApiResult {
    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int Status;
    public String Error;
    public String getError() {
        return Error;
    }

    public void setError(String error) {
        Error = error;
    }

    public Object getResponse() {
        return Response;
    }

    public void setResponse(String response) {
        Response = response;
    }

    public Object Response;

   /**
    * Maps true to status 0 and stores the response, or false to status 1 and stores the error. The
    * field not stored stays null.
    */
   public ApiResult(boolean status, Object response, String error){
        this.Status = status ? 0 : 1;
        if(status){
            this.Response = response;
        }
        else{
            this.Error = error;
        }
    }
    public ApiResult(int status, String response, String Error) {
        this.Status = status;
        this.Error = Error;
        this.Response = response;
    }
}
