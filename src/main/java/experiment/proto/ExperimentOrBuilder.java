package experiment.proto;

import e.d.e.r0;

public interface ExperimentOrBuilder extends
        r0 {
}
