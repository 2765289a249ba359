/**
 * The actions that the menu pages write in place.
 */
public abstract class MenuAction extends Command
{
}
