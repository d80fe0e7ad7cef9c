package experiment.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;


/**
 * <pre>
 * 单个实验的数据格式。
 * </pre>
 */
public final class Experiment extends
        GeneratedMessageLite<Experiment, Experiment.Builder> implements
        ExperimentOrBuilder {
    public static final int EXPERIMENT_ID_FIELD_NUMBER = 1;
    public String experimentId_ = "";

    /**
     * <pre>
     * 单个实验的数据格式。
     * </pre>
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Experiment, Builder> implements
            ExperimentOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
    @java.lang.Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Experiment();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "experimentId_",
                };
                String info =
                        "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<Experiment> parser = PARSER;
                if (parser == null) {
                    synchronized (Experiment.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<
                                            Experiment>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }


    public static final Experiment DEFAULT_INSTANCE;
    static {
        Experiment defaultInstance = new Experiment();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                Experiment.class, defaultInstance);
    }

    public static volatile Parser<Experiment> PARSER;

}
