package in.talvivio.bolt.boltPojos;

/**
 * Data of the legacy login reply; callers read only the envelope status.
 */
public class LoginSessionResponse {
}
