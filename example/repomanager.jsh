// Starts the repository manager's services as the server that loads them would, and binds the
// four public services to variables. Run from the project root (see README.md).
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import com.e1c.g5rt.server.repomanager.domain.*;
import com.e1c.g5rt.server.repomanager.app.api.remote.*;
import com.e1c.g5rt.server.repomanager.app.api.secret.*;
import com.e1c.g5rt.server.repomanager.app.api.hosted.*;

var context = new AnnotationConfigApplicationContext("com.e1c");
RepositoryService repositories = context.getBean(RepositoryService.class);
SecretService secrets = context.getBean(SecretService.class);
KeyGeneratorApi keyGenerator = context.getBean(KeyGeneratorApi.class);
IRepositoryHostingManagementService hosting = context.getBean(IRepositoryHostingManagementService.class);
