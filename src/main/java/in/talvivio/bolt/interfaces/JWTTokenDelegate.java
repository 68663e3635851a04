package in.talvivio.bolt.interfaces;

/**
 * Receives a freshly generated JWT token, or "" when none could be had.
 */
public interface JWTTokenDelegate {
    void tokenGenerated(String jwtToken);
}
