package experiment.proto;

import e.d.e.c1;
import e.d.e.x;
import e.d.e.x0;

/**
 * <pre>
 * 单个实验的数据格式。
 * </pre>
 */
public final class Experiment extends
        x<Experiment, Experiment.Builder> implements
        ExperimentOrBuilder {
    public static final int EXPERIMENT_ID_FIELD_NUMBER = 1;
    public String experimentId_ = "";

    /**
     * <pre>
     * 单个实验的数据格式。
     * </pre>
     */
    public static final class Builder extends
            x.a<
                    Experiment, Builder> implements
            ExperimentOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
    @java.lang.Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object a(
            x.g_2 method,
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
                        "";
                return new c1(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                x0<Experiment> parser = PARSER;
                if (parser == null) {
                    synchronized (Experiment.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new x.b<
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
        x.defaultInstanceMap.put(
                Experiment.class, defaultInstance);
    }

    public static volatile x0<Experiment> PARSER;

}
