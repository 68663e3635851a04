/*
 * Carries twelve text settings, each null after the no-arg constructor until its setter runs, and
 * exposes every one through a getter and setter whose names keep the field's underscores. It has
 * no annotations, so any reflective mapper that fills it has to match the field names themselves,
 * such as bot_token or chat_id. The settings include template and vars pairs for event,
 * reachability and subject, plus a separate template, and no method links a template to its vars,
 * so callers must pair them.
 */
package in.talvivio.bolt.boltPojos;

public class Config {
    private String bot_token;
    private String chat_id;
    private String event_template;
    private String event_vars;
    private String from;
    private String parse_mode;
    private String reachability_template;
    private String reachability_vars;
    private String subject_template;
    private String subject_vars;
    private String template;
    private String to;
    /**
     * An explicit empty constructor lets a mapper or caller create the object first and fill it
     * one setting at a time; no setting gets a default value.
     */
    public Config(){}

    public String getBot_token() {
        return bot_token;
    }

    public void setBot_token(String bot_token) {
        this.bot_token = bot_token;
    }

    public String getChat_id() {
        return chat_id;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    public String getEvent_template() {
        return event_template;
    }

    public void setEvent_template(String event_template) {
        this.event_template = event_template;
    }

    public String getEvent_vars() {
        return event_vars;
    }

    public void setEvent_vars(String event_vars) {
        this.event_vars = event_vars;
    }

    public String getParse_mode() {
        return parse_mode;
    }

    public void setParse_mode(String parse_mode) {
        this.parse_mode = parse_mode;
    }

    public String getReachability_template() {
        return reachability_template;
    }

    public void setReachability_template(String reachability_template) {
        this.reachability_template = reachability_template;
    }

    public String getReachability_vars() {
        return reachability_vars;
    }

    public void setReachability_vars(String reachability_vars) {
        this.reachability_vars = reachability_vars;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getSubject_template() {
        return subject_template;
    }

    public void setSubject_template(String subject_template) {
        this.subject_template = subject_template;
    }

    public String getSubject_vars() {
        return subject_vars;
    }

    public void setSubject_vars(String subject_vars) {
        this.subject_vars = subject_vars;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
