/*
 * No-op success and error hooks; subclasses override only what they need.
 */
package app.waterfall;

public abstract class WaterfallCallback {

    public void onSuccess(){

    }

    public void onError(String errorMessage){

    }

}
