package weaver.general;

/** Stand-in for the host's base bean; the actions only construct it. */
public class BaseBean {
}
