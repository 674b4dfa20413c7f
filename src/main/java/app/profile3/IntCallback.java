/*
 * Every method takes an int and is an empty no-op, so a subclass overrides only the calls it
 * needs.
 */
package app.profile3;

public class IntCallback
{

    public void onStart(int i)
    {
    }

    public void onProgress(int i)
    {
    }

    public void onFinish(int i)
    {
    }
}
