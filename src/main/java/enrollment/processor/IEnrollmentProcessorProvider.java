/*
 * Supplies the current enrollment processor to whoever asks for it.
 */
package enrollment.processor;

public abstract interface IEnrollmentProcessorProvider
{
  public abstract IEnrollmentProcessor provideEnrollmentProcessor();
}
