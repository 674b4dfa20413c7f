package d.a.n.a.profile;

// Marker interface.
public interface ProfileContract {

}
