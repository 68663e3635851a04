package in.talvivio.bolt.boltPojos;

/**
 * Reply to a profile update, with the same shape as ProfilUpdate.
 */
public class UpdateProfileResponsePojo extends ProfilUpdate {
}
