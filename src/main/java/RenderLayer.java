/**
 * One layer of a Scene.
 */
public class RenderLayer
{
}
