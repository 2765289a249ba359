/**
 * What a camera may be attached to; Camera3D.attach takes one and ignores it.
 */
public class Anchor
{
}
