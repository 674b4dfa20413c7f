/*
 * Stores the handler in the Creator's field, which the Creator's getter requires before it can
 * create anything.
 */
package enrollment.state.handlers;

public final class CheckUserExistCreatorMembersInjector
{
  public static void injectStateHandler(CheckUserExistStepHandler.Creator instance, CheckUserExistStepHandler stateHandler)
  {
    instance.stateHandler = stateHandler;
  }
}
