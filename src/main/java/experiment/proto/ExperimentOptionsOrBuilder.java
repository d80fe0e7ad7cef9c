package experiment.proto;

import e.d.e.r0;

public interface ExperimentOptionsOrBuilder extends
        r0 {

}
