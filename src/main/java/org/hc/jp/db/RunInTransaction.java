/*
 * Runs a Callable in a fresh transaction from the injected data-source manager. It commits when
 * the callable returns, and rolls back and rethrows when the callable throws an Exception.
 */
package org.hc.jp.db;

import java.util.concurrent.Callable;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

@Repository
public class RunInTransaction {

    @Autowired
    private DataSourceTransactionManager txManager;

    public <T> T run(Callable<T> callable) throws Exception {
        // A null callable starts no transaction and yields null.
        if (callable == null) return null;

        DefaultTransactionDefinition def = new DefaultTransactionDefinition();
        def.setName("someTx" + System.currentTimeMillis());
        // REQUIRES_NEW suspends any transaction already bound to the thread, so this work commits
        // or rolls back independently of it.
        def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
        TransactionStatus tx = txManager.getTransaction(def);
        T result;
        try {
            result = callable.call();
        } catch (Exception e) {
            txManager.rollback(tx);
            throw e;
        }
        tx.flush();
        txManager.commit(tx);
        return result;
    }

}
